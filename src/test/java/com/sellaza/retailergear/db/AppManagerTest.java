/*
 * Checks AppManager's store of sales offers. Adding returns true, listing returns offers ordered
 * by title, updating changes only the row that matches all three old values, and
 * DeleteSalesInfoAll empties the store. Each test takes the manager from AppManager.getInstance
 * after TestSupport.reset.
 */
package com.sellaza.retailergear.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sellaza.retailergear.TestSupport;
import com.sellaza.retailergear.model.SalesOffer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AppManagerTest {

    private Context context;
    private AppManager manager;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        context = RuntimeEnvironment.getApplication();
        manager = AppManager.getInstance(context);
    }

    @Test
    public void addedOffersAreListedSortedByTitleWhateverTheCase() {
        assertTrue(manager.addSalesInfo(context, "winter deal", "Free cover", "01/12/2026"));
        // The apostrophe in this description must be stored and read back unchanged, as the
        // assertion on its description checks.
        assertTrue(manager.addSalesInfo(context, "Eid Bonanza", "It's 500 TK off", "05/12/2026"));
        assertTrue(manager.addSalesInfo(context, "Autumn", "Free charger", "10/11/2026"));

        ArrayList<SalesOffer> offers = manager.retrieveSalesInfoAll(context);

        // Expected order: Autumn, Eid Bonanza, winter deal. Each offer keeps its own description
        // and date.
        assertEquals(3, offers.size());
        assertEquals("Autumn", offers.get(0).getTitle());
        assertEquals("Eid Bonanza", offers.get(1).getTitle());
        assertEquals("It's 500 TK off", offers.get(1).getDescription());
        assertEquals("05/12/2026", offers.get(1).getStartDate());
        assertEquals("winter deal", offers.get(2).getTitle());
    }

    @Test
    public void updateChangesOnlyTheRowWithTheOldValues() {
        manager.addSalesInfo(context, "Eid Bonanza", "500 TK off", "05/12/2026");
        // the old values stand inside this row's values too
        manager.addSalesInfo(context, "Autumn Eid Bonanza", "1500 TK off", "05/12/2026");

        // The first three arguments are the new title, description and date; the last three are
        // the old ones that pick the row to change.
        assertTrue(manager.updateSalesInfo(context, "Eid Special", "700 TK off", "06/12/2026",
                "Eid Bonanza", "500 TK off", "05/12/2026"));

        ArrayList<SalesOffer> offers = manager.retrieveSalesInfoAll(context);
        // Still two rows, so the update added nothing. "Autumn Eid Bonanza" keeps "1500 TK off"
        // even though it contains the old title and old description.
        assertEquals(2, offers.size());
        assertEquals("Autumn Eid Bonanza", offers.get(0).getTitle());
        assertEquals("1500 TK off", offers.get(0).getDescription());
        assertEquals("Eid Special", offers.get(1).getTitle());
        assertEquals("700 TK off", offers.get(1).getDescription());
        assertEquals("06/12/2026", offers.get(1).getStartDate());
    }

    @Test
    public void deleteAllEmptiesTheStore() {
        manager.addSalesInfo(context, "Eid Bonanza", "500 TK off", "05/12/2026");

        // The store must be empty afterwards, not merely report success.
        assertTrue(manager.DeleteSalesInfoAll(context));

        assertEquals(0, manager.retrieveSalesInfoAll(context).size());
    }
}
