/*
 * Drives the Login screen in Robolectric against the stub retailer data, where PHONE and PASSWORD
 * are a valid pair. Each test first clears the static singletons, then builds a fresh Login. Tests
 * fill the two fields, click login, and wait with waitFor for the asynchronous outcome. A good
 * login finishes the screen, opens MainActivity, stores the profile and the latest offer, and
 * never logs the password. A wrong password leaves an alert. Blank or bad input is refused at
 * once, and Logout clears the profile.
 */
package com.sellaza.retailergear.activity;

import static com.sellaza.retailergear.TestSupport.PASSWORD;
import static com.sellaza.retailergear.TestSupport.PHONE;
import static com.sellaza.retailergear.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import com.sellaza.retailergear.R;
import com.sellaza.retailergear.TestSupport;
import com.sellaza.retailergear.utils.AppsSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private Login login;

    @Before
    public void setUp() throws Exception {
        // Must come before building Login; otherwise the AppsSettings instance from an earlier
        // test, tied to an old application, would be reused.
        TestSupport.reset();
        login = Robolectric.buildActivity(Login.class).setup().get();
    }

    /**
     * Sets both fields and then clicks; the click handler runs at once, but any network result
     * comes later through the looper.
     */
    private void submit(String phone, String password) {
        ((EditText) login.findViewById(R.id.etUsername)).setText(phone);
        ((EditText) login.findViewById(R.id.etPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
    }

    private static String alertMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void goodCredentialsOpenHomeWithProfileAndLatestOffer() {
        submit(PHONE, PASSWORD);

        // Finishing is the sign that the success path has run; waitFor keeps idling the main
        // looper so posted results get delivered.
        waitFor(() -> login.isFinishing());
        // Returns the first started intent and removes it; it is null if nothing was started.
        Intent home = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        AppsSettings settings = AppsSettings.getAppsSettings(login);
        assertTrue(settings.getLoginAlready());
        assertEquals(PHONE, settings.getPhoneNumber());
        // These values come from the stub record for PHONE, not from anything the test stored.
        assertEquals("Rahim Telecom", settings.getRetailerName());
        assertEquals("D-101", settings.getDistributorCode());
        // The offer arrives after home opens, so it needs a second wait; the double spaces must
        // match the stored format exactly.
        waitFor(() -> settings.getLatestOffer().contains("Offer  1 :  "));
        // Scans every captured log line, so no message may contain "pass&1234" anywhere.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains(PASSWORD));
        }
    }

    @Test
    public void wrongCredentialsAreRefused() {
        submit(PHONE, "wrong");

        // The null check comes first because alertMessage fails when no dialog exists yet;
        // matching the exact text skips unrelated dialogs.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && alertMessage().equals(login.getString(R.string.username_and_password_not_match)));
        assertFalse(AppsSettings.getAppsSettings(login).getLoginAlready());
        // the login screen stays, under the alert
        assertFalse(login.isFinishing());
        // Null shows that no activity was started after the refusal.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void blankFieldAndInvalidNumberAreRefusedBeforeAnyRequest() {
        // There is no wait: this check runs inside the click, before any request, so the alert
        // already exists.
        submit(PHONE, "");
        assertEquals(login.getString(R.string.insert_both_fields), alertMessage());

        // The same screen is reused, so the latest dialog is now the second one; five digits get
        // the wrong-number message.
        submit("12345", PASSWORD);
        assertEquals(login.getString(R.string.wrong_phone_number), alertMessage());
        assertFalse(login.isFinishing());
    }

    @Test
    public void logoutClearsTheProfileAndOpensLogin() {
        // Writes the profile through the same AppsSettings singleton that Logout reads next.
        TestSupport.loggedIn(login);

        // Logout does its work during setup, so the checks follow with no wait.
        Logout logout = Robolectric.buildActivity(Logout.class).setup().get();

        AppsSettings settings = AppsSettings.getAppsSettings(logout);
        assertFalse(settings.getLoginAlready());
        // Cleared values read back as "", the AppsSettings default, not null.
        assertEquals("", settings.getPhoneNumber());
        assertEquals("", settings.getPassword());
        assertEquals(Login.class.getName(), shadowOf(logout).getNextStartedActivity().getComponent().getClassName());
        assertEquals(logout.getString(R.string.logout_user), ShadowToast.getTextOfLatestToast());
    }
}
