/*
 * Checks RetailerUtils' phone rule, eleven digits beginning with 01, and goToLoginPage. That
 * method starts Login with FLAG_ACTIVITY_CLEAR_TASK when nobody is logged in, and starts nothing
 * once TestSupport.loggedIn has run. Activities started from the Application are read from its
 * shadow.
 */
package com.sellaza.retailergear.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.sellaza.retailergear.TestSupport;
import com.sellaza.retailergear.activity.Login;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RetailerUtilsTest {

    private Application application;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        application = RuntimeEnvironment.getApplication();
    }

    @Test
    public void aValidPhoneNumberIsElevenDigitsBeginningWith01() {
        assertTrue(RetailerUtils.isValidPhoneNumber("01711000001"));
        // Rejected cases in turn: ten digits, twelve digits, the prefix 02, a letter in place of
        // the last digit, and the empty string.
        assertFalse(RetailerUtils.isValidPhoneNumber("0171100000"));
        assertFalse(RetailerUtils.isValidPhoneNumber("017110000012"));
        assertFalse(RetailerUtils.isValidPhoneNumber("02711000001"));
        assertFalse(RetailerUtils.isValidPhoneNumber("0171100000a"));
        assertFalse(RetailerUtils.isValidPhoneNumber(""));
    }

    @Test
    public void goToLoginPageOpensLoginAboveNothingWhenNobodyIsLoggedIn() {
        RetailerUtils.goToLoginPage(application);

        Intent started = shadowOf(application).getNextStartedActivity();
        assertEquals(Login.class.getName(), started.getComponent().getClassName());
        // The flag is tested by masking, so other flags may be set alongside CLEAR_TASK.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void goToLoginPageDoesNothingWhenLoggedIn() {
        TestSupport.loggedIn(application);

        RetailerUtils.goToLoginPage(application);

        // A null next activity means nothing was started.
        assertNull(shadowOf(application).getNextStartedActivity());
    }
}
