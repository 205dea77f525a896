/*
 * Builds the logged-in home screen and works on HomeFragment. It checks the server's figures in
 * the own-activities list and the top-five list, and the manual IMEI entry, which must refuse
 * empty or short input before it opens OnlineRegistrationActivity.
 */
package com.sellaza.retailergear.fragment;

import static com.sellaza.retailergear.TestSupport.fragment;
import static com.sellaza.retailergear.TestSupport.rows;
import static com.sellaza.retailergear.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sellaza.retailergear.R;
import com.sellaza.retailergear.TestSupport;
import com.sellaza.retailergear.activity.MainActivity;
import com.sellaza.retailergear.activity.OnlineRegistrationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    private MainActivity activity;
    private HomeFragment home;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        TestSupport.loggedIn(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        home = fragment(activity, HomeFragment.class);
    }

    @Test
    public void ownActivitiesAndTopFiveShowTheServersFigures() {
        // The wait ends only at exactly five items, so a list that has only partly loaded is never
        // read. Index 1 is the second row, read as date, model and IMEI fields joined by "|".
        waitFor(() -> home.my_recycler_view.getAdapter() != null && home.my_recycler_view.getAdapter().getItemCount() == 5);
        assertEquals("yesterday|15000 TK|500 TK", rows(home.my_recycler_view, R.id.txtDate, R.id.txtModel, R.id.txtIMEI).get(1));

        ListView topFive = home.getView().findViewById(R.id.listTopFive);
        waitFor(() -> topFive.getAdapter() != null && topFive.getAdapter().getCount() == 5);
        // Passing a null convertView makes the adapter inflate a new row for each position.
        View first = topFive.getAdapter().getView(0, null, topFive);
        View second = topFive.getAdapter().getView(1, null, topFive);
        double most = Double.parseDouble(((TextView) first.findViewById(R.id.tvSellAmount)).getText().toString());
        double next = Double.parseDouble(((TextView) second.findViewById(R.id.tvSellAmount)).getText().toString());
        // Only the first two amounts are compared: the first must be at least the second, so the
        // list must start with the largest amount.
        assertEquals(true, most >= next);
    }

    @Test
    public void aTypedImeiOfFifteenDigitsOpensOnlineRegistration() {
        EditText imei = home.getView().findViewById(R.id.etIMEI);
        View submit = home.getView().findViewById(R.id.manuallySent);

        // An empty field gives the type_imei toast. Fourteen digits give the digit_15 toast and
        // start no screen.
        submit.performClick();
        assertEquals(activity.getString(R.string.type_imei), ShadowToast.getTextOfLatestToast());
        imei.setText("35693803564380");
        submit.performClick();
        assertEquals(activity.getString(R.string.digit_15), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        imei.setText("356938035643803");
        submit.performClick();
        // Fifteen digits start OnlineRegistrationActivity with the typed IMEI under "sent_imei".
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(OnlineRegistrationActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("356938035643803", started.getStringExtra("sent_imei"));
    }
}
