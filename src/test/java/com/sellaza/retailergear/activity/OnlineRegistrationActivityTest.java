/*
 * Exercises the IMEI registration form. submit() opens it with an IMEI extra, types the customer's
 * phone and presses the send button. The tests then poll for the message or alert dialog the
 * outcome produces. The cases are an accepted IMEI with its incentive follow-up, an unknown IMEI,
 * a failure after a success that must bring the form back, the SMS offer when there is no
 * connection, and the three-minute session dialog that only a screen still open may show.
 */
package com.sellaza.retailergear.activity;

import static com.sellaza.retailergear.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.sellaza.retailergear.R;
import com.sellaza.retailergear.TestSupport;
import com.sellaza.retailergear.offline.OfflineRegistrationIMEI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class OnlineRegistrationActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        // Every test here runs logged in.
        TestSupport.loggedIn(RuntimeEnvironment.getApplication());
    }

    /**
     * Opens the form with the IMEI under the extra "sent_imei" and first checks that etIMEI was
     * filled from it. It then types the customer number and clicks btnLogin, which submits the
     * form. The activity is returned so callers can wait on its views.
     */
    private OnlineRegistrationActivity submit(String imei, String customer) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OnlineRegistrationActivity.class)
                .putExtra("sent_imei", imei);
        OnlineRegistrationActivity activity = Robolectric.buildActivity(OnlineRegistrationActivity.class, intent).setup().get();
        assertEquals(imei, ((EditText) activity.findViewById(R.id.etIMEI)).getText().toString());
        ((EditText) activity.findViewById(R.id.etPhone)).setText(customer);
        activity.findViewById(R.id.btnLogin).performClick();
        return activity;
    }

    private static String alertMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Returns "" rather than null when no dialog exists yet, so callers can use startsWith or
        // contains inside a waitFor without a null check.
        return dialog == null ? "" : shadowOf(dialog).getMessage().toString();
    }

    /**
     * Searches the view tree depth-first for a TextView whose whole text equals the given text.
     * Buttons extend TextView, so a matching button label also counts.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void anImeiInStockIsRegisteredBookedAndItsIncentiveShown() {
        OnlineRegistrationActivity activity = submit("356938035643801", "01911222333");

        String booked = activity.getString(R.string.successfully_insert);
        // Both conditions are awaited together because the booked message and the incentive dialog
        // can appear in either order.
        waitFor(() -> shows(activity.findViewById(R.id.coordinatorLayout), booked)
                && alertMessage().startsWith("Please check your incentive for selling 'Nova X1'"));

        // The neutral button on the incentive prompt leads to a second dialog, which must name the
        // model and the amount 500.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        waitFor(() -> alertMessage().contains("500") && alertMessage().contains("Nova X1"));
    }

    @Test
    public void aRegistrationThatFailsAfterASuccessfulOneIsNotShownAsSuccessful() throws Exception {
        OnlineRegistrationActivity activity = submit("356938035643804", "01911222333");
        // The first registration must succeed before the failing one is tried on the same
        // activity.
        waitFor(() -> alertMessage().startsWith("Please check your incentive"));

        TestSupport.through(TestSupport.outOfReach(), () -> {
            // The task is created on the same activity, so it works on the state the successful
            // run left. The four strings are passed to execute as given.
            activity.new IMEISentTask().execute("356938035643805", "01911222333", "D-101", "retailer");
            // the form comes back, as on any refusal
            waitFor(() -> activity.mainPart.getVisibility() == View.VISIBLE);
        });
    }

    @Test
    public void afterThreeMinutesOnlyAScreenStillOpenShowsTheSessionDialog() {
        // One screen stays open and a second is destroyed at once. After the main looper advances
        // three minutes, exactly one dialog must be shown, so the destroyed screen shows none.
        OnlineRegistrationActivity open = Robolectric.buildActivity(OnlineRegistrationActivity.class).setup().get();
        Robolectric.buildActivity(OnlineRegistrationActivity.class).setup().pause().stop().destroy();

        ShadowLooper.idleMainLooper(3, TimeUnit.MINUTES);

        assertEquals(1, ShadowDialog.getShownDialogs().size());
        // Yes on the session dialog starts Login and finishes the screen that showed it.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogYes).performClick();
        assertEquals(Login.class.getName(), shadowOf(open).getNextStartedActivity().getComponent().getClassName());
        assertTrue(open.isFinishing());
    }

    @Test
    public void anUnknownImeiShowsTheServersRefusal() {
        submit("111111111111111", "01911222333");

        // The refusal is recognised by the rejected IMEI appearing in the alert text.
        waitFor(() -> alertMessage().contains("111111111111111"));
    }

    @Test
    public void withoutAConnectionRegistrationBySmsIsOffered() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the form offers SMS instead of sending. The assertion that
        // follows reads the alert at once, without waiting.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        OnlineRegistrationActivity activity = submit("356938035643802", "01911222333");

        assertEquals(activity.getString(R.string.sms_sent_offline), alertMessage());
        // Clears the queue of started activities, so the next one read is the one the neutral
        // button opens.
        shadowOf(activity).clearNextStartedActivities();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals(OfflineRegistrationIMEI.class.getName(), sms.getComponent().getClassName());
        // The SMS screen receives the IMEI under the extra "barCode".
        assertEquals("356938035643802", sms.getStringExtra("barCode"));
    }
}
