/*
 * Offers two ways to get an IMEI without logging in: scanning with BarCodeScannerActivity, or
 * typing into etIMEI. Either way openRegistration hands the text on unchecked as the "barCode"
 * extra to OfflineRegistrationIMEI, which does the validation. The scan launch and
 * onActivityResult are tied by request code 1001. The language setting picks Bengali or English
 * labels once, in onCreate.
 */
package com.sellaza.retailergear.offline;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sellaza.retailergear.R;
import com.sellaza.retailergear.activity.BarCodeScannerActivity;
import com.sellaza.retailergear.utils.AppsSettings;
import com.sellaza.retailergear.utils.RetailerAlert;

/*
 * Registration without a login or a network: the IMEI is scanned or typed, then
 * OfflineRegistrationIMEI sends it by SMS.
 */
public class OfflineMainActivity extends AppCompatActivity {

    /**
     * All four views are looked up in onCreate; mContext is this activity itself, used by the
     * click listeners.
     */
    public Context mContext;
    public Button btnScan, btnSubmit;
    public TextView tvOr;
    public EditText etIMEI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_main);
        // Must be set before the listeners below run, since both use it for permission checks,
        // alerts and intents.
        mContext = OfflineMainActivity.this;

        tvOr = (TextView) findViewById(R.id.tvOr);
        etIMEI = (EditText) findViewById(R.id.etIMEI);
        btnScan = (Button) findViewById(R.id.btnScan);
        btnScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scanning starts only when CAMERA is already granted; otherwise the user just
                // sees the yellow alert in the chosen language.
                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    // 1001 has to match the requestCode that onActivityResult checks, or the
                    // scanned value is ignored.
                    startActivityForResult(new Intent(mContext, BarCodeScannerActivity.class), 1001);
                } else {
                    // getLanguage gives "" on a fresh install, so only an exact "bn" picks Bengali
                    // and everything else falls to English.
                    if (AppsSettings.getAppsSettings(mContext).getLanguage().equals("bn")) {
                        RetailerAlert.btnYellow(mContext, "" + getString(R.string.camera_permission_not_allowed_bn));
                    } else {
                        RetailerAlert.btnYellow(mContext, "" + getString(R.string.camera_permission_not_allowed));
                    }
                }
            }
        });
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text goes on as typed, even empty; the blank and 15-digit checks happen in
                // the next screen's sendAction.
                openRegistration(etIMEI.getText().toString());
            }
        });

        // Labels are chosen only here, so a later language change shows only after this screen is
        // created again.
        if (AppsSettings.getAppsSettings(mContext).getLanguage().equals("bn")) {
            convertBangla();
        } else {
            convertEnglish();
        }
    }

    private void convertBangla() {
        getSupportActionBar().setTitle("" + getString(R.string.offline_registration_bn));
        btnScan.setText("" + getString(R.string.barcode_bn));
        tvOr.setText("" + getString(R.string.txt_or_bn));
        etIMEI.setHint("" + getString(R.string.type_imei_here_bn));
        btnSubmit.setText("" + getString(R.string.submit_bn));
    }

    private void convertEnglish() {
        getSupportActionBar().setTitle("" + getString(R.string.offline_registration));
        btnScan.setText("" + getString(R.string.barcode));
        tvOr.setText("" + getString(R.string.txt_or));
        etIMEI.setHint("" + getString(R.string.type_imei_here));
        btnSubmit.setText("" + getString(R.string.submit));
    }

    /**
     * The next screen prefills its IMEI field from this extra.
     */
    private void openRegistration(String mIMEI) {
        Intent intent = new Intent(mContext, OfflineRegistrationIMEI.class);
        intent.putExtra("barCode", mIMEI);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled scan or a missing result leaves this screen as it is. A missing "result"
        // extra passes null, which the next screen shows as an empty field.
        if (requestCode == 1001 && resultCode == RESULT_OK && data != null) {
            openRegistration(data.getStringExtra("result"));
        }
    }
}
