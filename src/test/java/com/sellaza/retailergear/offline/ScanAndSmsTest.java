/*
 * Feeds generated barcode frames through the camera shadow to BarCodeScannerActivity. It checks
 * that the IMEI returned reaches online registration from the home screen, and that it reaches the
 * offline SMS registration opened from Login's Offline button. scan() is shared by both paths. It
 * takes the scanner request the caller has just started, runs the scanner until it returns a
 * result and delivers that result back with receiveResult, so the caller's next started activity
 * is whatever the result led to. Sent texts are read from the SmsManager shadow.
 */
package com.sellaza.retailergear.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.telephony.SmsManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.sellaza.retailergear.R;
import com.sellaza.retailergear.TestSupport;
import com.sellaza.retailergear.activity.BarCodeScannerActivity;
import com.sellaza.retailergear.activity.Login;
import com.sellaza.retailergear.activity.MainActivity;
import com.sellaza.retailergear.activity.OnlineRegistrationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

/** The barcode scanner (camera shadow) and the offline registration by SMS (SMS shadow). */
@RunWith(RobolectricTestRunner.class)
public class ScanAndSmsTest {

    /**
     * The IMEI encoded in every barcode and expected in every result. PHONE is the customer number
     * typed in the offline tests.
     */
    private static final String IMEI = "356938035643809";
    private static final String PHONE = "01811000002";

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        // the default SmsManager outlives a test
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
    }

    /** Checks that the caller's next started activity is the scanner, shows it a camera frame with
     *  a CODE_128 barcode of IMEI, checks its answer and hands that back to the caller. */
    private static void scan(Activity caller) throws Exception {
        // The same request intent starts the scanner and is later passed to receiveResult, so the
        // result is matched to the caller's request.
        Intent request = shadowOf(caller).getNextStartedActivity();
        assertEquals(BarCodeScannerActivity.class.getName(), request.getComponent().getClassName());
        ActivityController<BarCodeScannerActivity> controller =
                Robolectric.buildActivity(BarCodeScannerActivity.class, request).setup();
        BarCodeScannerActivity scanner = controller.get();
        Camera camera = scanner.mCamera;
        // The frame is sized to the camera's own preview size, so it matches what the scanner
        // expects.
        Camera.Size size = camera.getParameters().getPreviewSize();
        // NV21: the Y plane (luminance) holds the picture, then the chroma half plane
        BitMatrix bars = new MultiFormatWriter().encode(IMEI, BarcodeFormat.CODE_128, size.width, size.height);
        // The frame holds a Y plane of width * height bytes plus half that again for chroma. For
        // example, 640x480 gives 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // 128 is neutral chroma. The loop below then overwrites only the Y plane, with 0 (black)
        // for bars and 255 (white) elsewhere.
        java.util.Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                frame[y * size.width + x] = bars.get(x, y) ? 0 : (byte) 255;
            }
        }
        shadowOf(camera).invokePreviewCallback(new byte[frame.length]); // a blank frame: no barcode
        assertFalse(scanner.isFinishing());
        shadowOf(camera).invokePreviewCallback(frame);
        // Only the frame with a barcode makes the scanner finish, with RESULT_OK and the IMEI
        // under "result".
        assertTrue(scanner.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        Intent result = shadowOf(scanner).getResultIntent();
        assertEquals(IMEI, result.getStringExtra("result"));
        controller.pause().stop().destroy();
        // Tearing the scanner down must release its camera.
        assertTrue(shadowOf(camera).isReleased());
        shadowOf(caller).receiveResult(request, Activity.RESULT_OK, result);
    }

    @Test
    public void aScannedImeiGoesFromTheHomeScreenToOnlineRegistration() throws Exception {
        TestSupport.loggedIn(RuntimeEnvironment.getApplication());
        // Camera permission is granted before the scan button is pressed, since the scanner uses
        // the camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until the scan button is in the view hierarchy before anything clicks it.
        TestSupport.waitFor(() -> main.findViewById(R.id.btScanBarCode) != null);
        // Drains every activity started during setup, so the next one read is the scanner.
        while (shadowOf(main).getNextStartedActivity() != null) {
        }
        main.findViewById(R.id.btScanBarCode).performClick();
        // backed out of the scanner: no registration opens
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        // A cancelled result with no data must start nothing.
        assertNull(shadowOf(main).getNextStartedActivity());
        main.findViewById(R.id.btScanBarCode).performClick();
        scan(main);
        Intent online = shadowOf(main).getNextStartedActivity();
        assertEquals(OnlineRegistrationActivity.class.getName(), online.getComponent().getClassName());
        // The scanned IMEI goes on under "sent_imei".
        assertEquals(IMEI, online.getStringExtra("sent_imei"));
    }

    /** Login's Offline button opens the offline screen (no login needed). */
    private static OfflineMainActivity openOffline() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        login.findViewById(R.id.btnOffline).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(OfflineMainActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(OfflineMainActivity.class, intent).setup().get();
    }

    /**
     * Builds the registration screen from the intent the offline screen started, so the extras it
     * was given carry over.
     */
    private static OfflineRegistrationIMEI openRegistration(OfflineMainActivity offline) {
        Intent intent = shadowOf(offline).getNextStartedActivity();
        assertEquals(OfflineRegistrationIMEI.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(OfflineRegistrationIMEI.class, intent).setup().get();
    }

    @Test
    public void offlineAScannedImeiAndAPhoneSendOneSmsHoldingBoth() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        OfflineMainActivity offline = openOffline();
        offline.btnScan.performClick();
        scan(offline);
        OfflineRegistrationIMEI registration = openRegistration(offline);
        // The scanned IMEI arrives already filled in etIMEI.
        assertEquals(IMEI, registration.etIMEI.getText().toString());

        registration.etPhone.setText(PHONE);
        registration.btnSend.performClick();
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        // The text goes to the number in the sms_number resource, and its body holds both the IMEI
        // and the phone.
        assertEquals(registration.getString(R.string.sms_number), sms.getDestinationAddress());
        assertTrue(sms.getText().contains(IMEI));
        assertTrue(sms.getText().contains(PHONE));
        assertEquals(registration.getString(R.string.sms_sent), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineATypedShortImeiIsRefused() {
        OfflineMainActivity offline = openOffline();
        // Fourteen digits still reach the registration screen. The refusal comes at Send.
        offline.etIMEI.setText(IMEI.substring(0, 14));
        offline.btnSubmit.performClick();
        OfflineRegistrationIMEI registration = openRegistration(offline);
        registration.etPhone.setText(PHONE);
        registration.btnSend.performClick();
        // The null result depends on the clear in setUp, since the default SmsManager outlives a
        // test.
        assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
        assertEquals(registration.getString(R.string.digit_15), ShadowToast.getTextOfLatestToast());
    }
}
