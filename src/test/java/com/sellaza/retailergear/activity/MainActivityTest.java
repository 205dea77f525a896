/*
 * Drives the logged-in home screen under Robolectric and checks what it shows and where it leads:
 * the four tab titles, the marquee with the latest offer, the options menu and the screen each
 * item opens, the rows of the Offers and Statistics tabs, the Bengali/English language toggle, and
 * the social pages filled from the offers a login stores. Most tests build MainActivity through
 * home(), which sets the logged-in state before the activity is created. Tab titles and menu items
 * are read back as strings, so one assertEquals checks their text and order together.
 */
package com.sellaza.retailergear.activity;

import static com.sellaza.retailergear.TestSupport.fragment;
import static com.sellaza.retailergear.TestSupport.rows;
import static com.sellaza.retailergear.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.sellaza.retailergear.R;
import com.sellaza.retailergear.TestSupport;
import com.sellaza.retailergear.db.AppManager;
import com.sellaza.retailergear.fragment.CombineStatisticsFragment;
import com.sellaza.retailergear.fragment.HomeFragment;
import com.sellaza.retailergear.fragment.OffersFragments;
import com.sellaza.retailergear.fragment.SocailOfferFragment;
import com.sellaza.retailergear.fragment.SocialShoutFragment;
import com.sellaza.retailergear.utils.AppsSettings;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The home screen, its tabs and menu, the language switch and the social pages (jobs 3, 4, 7-10, 14). */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Every test begins from TestSupport.reset, and the assertions below rely on nothing carrying
     * over from an earlier test.
     */
    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    /**
     * The login state must be in place before setup(), which runs create, start and resume at
     * once, so the activity sees it from its first callback.
     */
    private static MainActivity home() {
        TestSupport.loggedIn(RuntimeEnvironment.getApplication());
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Joins the tab titles with commas and no spaces. For example, tabs Home and Offers give
     * "Home,Offers"; the ternary leaves out the comma before index 0.
     */
    private static String tabs(MainActivity activity) {
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < activity.tabLayout.getTabCount(); i++) {
            titles.append(i == 0 ? "" : ",").append(activity.tabLayout.getTabAt(i).getText());
        }
        return titles.toString();
    }

    /** The options menu as the activity fills it. */
    private static Menu menu(MainActivity activity) {
        // The PopupMenu only supplies an empty Menu tied to a view of the activity.
        // onCreateOptionsMenu then fills it, so each call builds a new menu in the current
        // language.
        Menu menu = new PopupMenu(activity, activity.tabLayout).getMenu();
        activity.onCreateOptionsMenu(menu);
        return menu;
    }

    @Test
    public void homeScreenHasFourTabsTheMarqueeAndAMenuToEachPage() {
        // Stored before the activity is built so the home tab can show it when it is created. The
        // double spaces are part of the text the marquee must repeat exactly.
        AppsSettings.getAppsSettings(RuntimeEnvironment.getApplication()).setLatestOffer("Offer  1 :  Extra 500 TK");
        MainActivity activity = home();
        assertEquals("Home,Offers,Reports,Statistics", tabs(activity));
        TextView marquee = fragment(activity, HomeFragment.class).myMarquee;
        assertEquals("Offer  1 :  Extra 500 TK", marquee.getText().toString());
        // A TextView's marquee only scrolls while the view is selected.
        assertTrue(marquee.isSelected());

        String[] titles = {"Online Registration", "Social", "Language", "Logout"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], menu(activity).getItem(i).getTitle().toString());
        }
        // Language is missing from these clicks because it starts no other screen. Its effect is
        // checked in the language test below.
        int[] items = {R.id.nav_online_registration, R.id.nav_social, R.id.nav_logout};
        Class<?>[] opened = {OnlineRegistrationActivity.class, SocialActivity.class, Logout.class};
        for (int i = 0; i < items.length; i++) {
            shadowOf(activity).clickMenuItem(items[i]);
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // screen its own click started.
            assertEquals(opened[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void withTheServersOutOfReachTheHomeTabShowsEmptyLists() throws Exception {
        // The body runs through the proxy from TestSupport.outOfReach, so the home tab's requests
        // get no server reply.
        TestSupport.through(TestSupport.outOfReach(), () -> {
            HomeFragment tab = fragment(home(), HomeFragment.class);
            ListView topFive = tab.getView().findViewById(R.id.listTopFive);
            // Both lists must have an adapter before their counts are read. A count of 0 then
            // means an empty result rather than a list that has not loaded yet.
            waitFor(() -> tab.my_recycler_view.getAdapter() != null && topFive.getAdapter() != null);
            assertEquals(0, tab.my_recycler_view.getAdapter().getItemCount());
            assertEquals(0, topFive.getAdapter().getCount());
        });
    }

    @Test
    public void languageSwitchesTheTabsMenuAndLabelsToBengaliAndBack() {
        TestSupport.loggedIn(RuntimeEnvironment.getApplication());
        // The controller is kept because the test reads the activity again through
        // controller.get() after each language click instead of reusing the first instance.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        String[] english = {"Home,Offers,Reports,Statistics", "Online Registration", "Offers: Model / Back Margin / Using App / Using Dealer"};
        MainActivity activity = controller.get();
        // The Bengali texts come from string resources, so the test compares against whatever
        // those resources hold without copying their text.
        String[] bengali = {activity.getString(R.string.home_tab_bn) + "," + activity.getString(R.string.offer_tab_bn) + ","
                + activity.getString(R.string.reports_tab_bnre) + "," + activity.getString(R.string.statics_tab_bn),
                activity.getString(R.string.nav_online_registration_bn), activity.getString(R.string.offers_by_model_bn)};
        // Each click toggles the language, so the order matters: the first pass expects Bengali,
        // the second pass expects English again.
        for (String[] expected : new String[][]{bengali, english}) {
            shadowOf(controller.get()).clickMenuItem(R.id.nav_language);
            // Idling the main looper lets the work posted by the click finish before the activity
            // is read again.
            shadowOf(Looper.getMainLooper()).idle();
            activity = controller.get();
            // == compares array references, so it picks "bn" on the Bengali pass and "" on the
            // English pass.
            assertEquals(expected == bengali ? "bn" : "", AppsSettings.getAppsSettings(activity).getLanguage());
            assertEquals(expected[0], tabs(activity));
            assertEquals(expected[1], menu(activity).getItem(0).getTitle().toString());
            assertEquals(expected[2], fragment(activity, OffersFragments.class).tvOfferTitle.getText().toString());
        }
    }

    @Test
    public void offersTabListsEachModelsOfferAndPrice() {
        OffersFragments offers = fragment(home(), OffersFragments.class);
        // Both adapters must exist before rows() reads them. Each row is compared as its listed
        // fields joined by "|", here model, back margin, using app and using dealer.
        waitFor(() -> offers.offer_recycler_view.getAdapter() != null && offers.price_recycler_view.getAdapter() != null);
        assertTrue(rows(offers.offer_recycler_view, R.id.tvOfferModelName, R.id.tvOfferbackMargin, R.id.tvuseApp, R.id.tvByDealer)
                .contains("Nova X2|450|400|250"));
        assertTrue(rows(offers.price_recycler_view, R.id.tvModelName, R.id.tvMSDP, R.id.tvMSRp).contains("Nova X1|14000|15000"));
    }

    @Test
    public void statisticsTabListsThisMonthsSalesWithTodaysSale() {
        MainActivity activity = home();
        // Index 3 is Statistics, the fourth tab title. Idling the looper lets the pager attach
        // that page before it is looked up.
        activity.viewPager.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        CombineStatisticsFragment statistics = fragment(activity, CombineStatisticsFragment.class);
        waitFor(() -> statistics.my_recycler_view.getAdapter() != null);
        // Formatted with the default locale as dd/MM/yyyy to match the date field of today's row.
        String today = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
        assertTrue(rows(statistics.my_recycler_view, R.id.tvItemModelName, R.id.tvItemIncentive1, R.id.tvItemIncentive2, R.id.tvItemAmount)
                .contains(today + "|400|250|22000"));
    }

    @Test
    public void socialPagesListTheOffersStoredAtLoginAndShareTheLatestOne() {
        // This test logs in through the real Login screen instead of TestSupport.loggedIn, because
        // the social pages list the offers that login stores through AppManager. The wait ends
        // when that store is no longer empty.
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.etUsername)).setText(TestSupport.PHONE);
        ((EditText) login.findViewById(R.id.etPassword)).setText(TestSupport.PASSWORD);
        login.findViewById(R.id.btnLogin).performClick();
        waitFor(() -> !AppManager.getInstance(login).retrieveSalesInfoAll(login).isEmpty());

        // Built only after the store holds offers, so its lists are filled when it is created.
        SocialActivity social = Robolectric.buildActivity(SocialActivity.class).setup().get();
        assertTrue(rows(fragment(social, SocailOfferFragment.class).my_recycler_view, R.id.txtTitle, R.id.txtDescription, R.id.txtDate)
                .contains("Eid Bonanza|Extra 500 TK on every Nova X1|Date : 01/12/2026"));
        SocialShoutFragment shout = fragment(social, SocialShoutFragment.class);
        // The latest-offer setting must hold the stored offer's description, and the shout page
        // shows it unchanged.
        String latest = AppsSettings.getAppsSettings(social).getLatestOffer();
        assertTrue(latest.contains("Extra 500 TK on every Nova X1"));
        assertEquals(latest, shout.tvLatestOffer.getText().toString());
        shout.btnShare.performClick();
        // Share starts a chooser. The ACTION_SEND intent it wraps is read from EXTRA_INTENT and
        // must carry the latest offer as plain text.
        Intent chooser = shadowOf(social).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(latest, send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
