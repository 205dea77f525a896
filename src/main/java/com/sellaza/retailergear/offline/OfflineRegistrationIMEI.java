/*
 * Asks for SEND_SMS on creation if it is missing, fills the IMEI from the extra, and labels the
 * views in Bengali or English. Tapping send runs sendAction, which checks in order: both fields
 * filled, an IMEI of exactly 15 digits, and a valid phone number. The first failing check shows
 * its own message and stops. Only when all pass does it send one SMS "REG <imei> <phone>" to the
 * sms_number resource. The success toast reports only that SmsManager took the message, since no
 * sent or delivery intents are given.
 */
package com.sellaza.retailergear.offline;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sellaza.retailergear.R;
import com.sellaza.retailergear.utils.AlertDialogManager;
import com.sellaza.retailergear.utils.AppsSettings;
import com.sellaza.retailergear.utils.RetailerAlert;
import com.sellaza.retailergear.utils.RetailerUtils;

/*
 * Registers an IMEI (the "barCode" extra, or typed) and the customer's phone by one SMS to the
 * sms_number short code, with the checks of the online registration.
 */
public class OfflineRegistrationIMEI extends AppCompatActivity {

    /**
     * Request code for the permission prompt. The reply is not read in this class; sendAction just
     * tries to send and handles failure.
     */
    private static final int REQUEST_SEND_SMS = 111;
    public Context mContext;
    public TextView imei, phonenumber;
    public EditText etIMEI, etPhone;
    public Button btnSend;
    /**
     * Used only for the blank-field dialog, where status false shows the fail icon.
     */
    AlertDialogManager alert = new AlertDialogManager();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_registration_imei);
        mContext = OfflineRegistrationIMEI.this;

        // The prompt is asynchronous and onCreate carries on, so the user can reach the send
        // button before answering it.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.SEND_SMS)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(OfflineRegistrationIMEI.this,
                    new String[]{Manifest.permission.SEND_SMS}, REQUEST_SEND_SMS);
        }

        imei = (TextView) findViewById(R.id.imei);
        phonenumber = (TextView) findViewById(R.id.phonenumber);
        etIMEI = (EditText) findViewById(R.id.etIMEI);
        String barCode = getIntent().getStringExtra("barCode");
        // getStringExtra gives null when this screen is opened without the extra; the field then
        // starts empty.
        etIMEI.setText(barCode == null ? "" : barCode);
        etPhone = (EditText) findViewById(R.id.etPhone);
        btnSend = (Button) findViewById(R.id.btnSend);
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendAction();
            }
        });

        if (AppsSettings.getAppsSettings(mContext).getLanguage().equals("bn")) {
            convertBangla();
        } else {
            convertEnglish();
        }
    }

    private void convertBangla() {
        getSupportActionBar().setTitle("" + getString(R.string.offline_registration_bn));
        imei.setText("" + getString(R.string.imei_bn));
        phonenumber.setText("" + getString(R.string.phonenumber_bn));
        etIMEI.setHint("" + getString(R.string.type_imei_here_bn));
        etPhone.setHint("" + getString(R.string.type_phone_number_here_bn));
        btnSend.setText("" + getString(R.string.send_sms_bn));
    }

    private void convertEnglish() {
        getSupportActionBar().setTitle("" + getString(R.string.offline_registration));
        imei.setText("" + getString(R.string.imei));
        phonenumber.setText("" + getString(R.string.phonenumber));
        etIMEI.setHint("" + getString(R.string.type_imei_here));
        etPhone.setHint("" + getString(R.string.type_phone_number_here));
        btnSend.setText("" + getString(R.string.send_sms));
    }

    private void sendAction() {
        // Read on every tap, so the messages follow the current language even if labels were set
        // earlier.
        boolean mIsBangla = AppsSettings.getAppsSettings(mContext).getLanguage().equals("bn");
        // Trimming keeps stray spaces from failing the digit check, e.g. " 490154203237518 "
        // passes as 15 digits.
        String mIMEI = etIMEI.getText().toString().trim();
        String mPhoneNumber = etPhone.getText().toString().trim();
        // Blank fields are checked first, so an empty IMEI gets the fill-up message rather than
        // the 15-digit toast.
        if (mIMEI.length() == 0 || mPhoneNumber.length() == 0) {
            if (mIsBangla) {
                alert.showAlertDialog(mContext, "" + getString(R.string.blank_field_bn), "" + getString(R.string.fill_up_all_fields_bn), false);
            } else {
                alert.showAlertDialog(mContext, "" + getString(R.string.blank_field), "" + getString(R.string.fill_up_all_fields), false);
            }
        } else if (!mIMEI.matches("[0-9]{15}")) {
            Toast.makeText(mContext, "" + getString(mIsBangla ? R.string.digit_15_bn : R.string.digit_15), Toast.LENGTH_LONG).show();
        } else if (!RetailerUtils.isValidPhoneNumber(mPhoneNumber)) {
            RetailerAlert.btnRed(mContext, "" + getString(mIsBangla ? R.string.wrong_phone_number_bn : R.string.wrong_phone_number));
        } else {
            try {
                // The null service center uses the default one. The body is, for example, "REG
                // 490154203237518 01711000001", with single spaces the receiving end splits on.
                SmsManager.getDefault().sendTextMessage(getString(R.string.sms_number), null,
                        "REG " + mIMEI + " " + mPhoneNumber, null, null);
                Toast.makeText(mContext, "" + getString(mIsBangla ? R.string.sms_sent_bn : R.string.sms_sent), Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                // no SMS permission or no SMS service
                Log.e("OfflineRegistration", "SMS not sent " + e.toString());
                // Any failure to hand over the message ends here, after logging, with the generic
                // error toast.
                Toast.makeText(mContext, "" + getString(mIsBangla ? R.string.something_wrong_bn : R.string.something_wrong), Toast.LENGTH_LONG).show();
            }
        }
    }
}
