/*
 * Runs the online IMEI registration screen. A retailer enters a 15-digit IMEI and a customer phone
 * number, and the activity either registers the sale over HTTP or, without a connection, offers to
 * hand the IMEI to OfflineRegistrationIMEI. A submit chains AsyncTasks: UserLoginTask logs in
 * again with the stored credentials and refreshes AppsSettings, then starts IMEISentTask, which
 * registers the IMEI and, on status 1, forwards the record to a second registration endpoint. If
 * an offer is available, a dialog starts IncentiveTask, whose retailer message is shown before
 * going home. Results pass between tasks and their callbacks through static fields, which
 * IMEISentTask and IncentiveTask clear before their requests; a three-minute timer started in
 * onCreate ends the session with a dialog that returns to Login.
 */
package com.sellaza.retailergear.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.StrictMode;
import android.support.annotation.RequiresApi;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.sellaza.retailergear.R;
import com.sellaza.retailergear.model.RegistrationInfo;
import com.sellaza.retailergear.offline.OfflineRegistrationIMEI;
import com.sellaza.retailergear.utils.AlertDialogManager;
import com.sellaza.retailergear.utils.AppsSettings;
import com.sellaza.retailergear.utils.RetailerAlert;
import com.sellaza.retailergear.utils.RetailerUtils;

import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.methods.HttpGet;
import cz.msebera.android.httpclient.impl.client.HttpClientBuilder;
import cz.msebera.android.httpclient.protocol.HTTP;
import cz.msebera.android.httpclient.util.EntityUtils;

import java.net.URI;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Most screen texts have a Bangla and an English string and are chosen by testing whether
 * AppsSettings reports the language "bn", with any other value falling back to English; the
 * incentive dialogs and the login failure message use one fixed text.
 */
public class OnlineRegistrationActivity extends AppCompatActivity {

    /**
     * The activity itself, captured in onCreate so that listeners, tasks and dialogs can reach it;
     * it is null until onCreate runs.
     */
    public Context mContext;
    /**
     * Anchor for the success Snackbar shown by IMEISentTask after a status of 1.
     */
    public CoordinatorLayout coordinatorLayout;
    /**
     * Banner ad at the top of the screen, loaded once in onCreate.
     */
    public AdView adViewContainer;
    /**
     * Sent as the User-Agent header on the forwarding registration request only; the login,
     * registration and offer requests go out with the client's default header.
     */
    private final String USER_AGENT = "Mozilla/5.0";
    /**
     * Request code passed with the SEND_SMS permission request in onCreate.
     */
    private static final int REQUEST_SEND_SMS = 111;
    // Login server response
    public static String mLoginStatus = "0";
    // Registration server response
    public static int mReginASPserverStatus = -99;
    /**
     * Filled from the registration response's productID key, not from an imei key; it feeds both
     * the forwarding request and the incentive dialog.
     */
    public static String mReginASPservermImei = "";
    /**
     * Set from the offerAvailable key, and only the value 1 opens the incentive dialog; it stays
     * -99 only when the request fails before parsing, because a missing or non-integer key gives
     * 0.
     */
    public static int mReginASPservermOfferAvailable = -99;
    /**
     * Customer phone number as echoed by the registration response; it is sent on to the
     * forwarding endpoint and to IncentiveTask.
     */
    public static String mReginASPservermPhoneNumber = "";
    /**
     * Dealer code echoed by the registration response; an empty value blocks the incentive dialog
     * and shows a red alert instead.
     */
    public static String mReginASPservermmDealerCode = "";
    /**
     * Server message shown in a yellow alert whenever the registration status is not 1, even when
     * it is empty.
     */
    public static String mReginASPservermmMessage = "";
    /**
     * User type echoed by the registration response; like the IMEI, phone and dealer code it must
     * be non-empty for the incentive request to start.
     */
    public static String mReginASPservermmUserType = "";
    /**
     * Shared by IMEISentTask and IncentiveTask; each clears and refills it, so after the offer
     * request it holds that response's date rather than the registration one.
     */
    public static String mRegistrationDate = "";
    /**
     * Also overwritten by both tasks; it is not cleared before a request, so a request that fails
     * before parsing leaves the previous model name in place.
     */
    public static String modelName = "";
    // Incentive response
    public static String mmIncentiveAmount = "";
    /**
     * Filled by IncentiveTask from retailerMessage and shown as the body of the final incentive
     * dialog; it is cleared first, so a failed request shows an empty message.
     */
    public static String mmRetailerMessage = "";
    /**
     * mIMEI is the text last read from the IMEI field by submitAction; sent_imei is the IMEI
     * passed in by the launching intent, or an empty string.
     */
    public String mIMEI,sent_imei;
    /**
     * Shows the blank-field alerts from submitAction.
     */
    AlertDialogManager alert = new AlertDialogManager();

    /**
     * Form container hidden while a request runs and shown again when a step fails.
     */
    public LinearLayout mainPart;
    public TextView phonenumber,imei;
    /**
     * Progress indicator shown by each task's onPreExecute and hidden again in its onPostExecute.
     */
    public LinearLayout linlaHeaderProgress;
    public EditText etPhone, etIMEI;
    public Button btnLogin;
    ArrayList<RegistrationInfo> mDateWiseList = new ArrayList<RegistrationInfo>();
    /**
     * Session timer started by checkHander; onDestroy cancels it so the expiry dialog cannot fire
     * after the activity is gone.
     */
    CountDownTimer mSessionTimer;

    /**
     * Order matters here: sent_imei must be read before the IMEI field is filled, and every view
     * must be bound before convertBangla or convertEnglish sets its text.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration_online);
        mContext = OnlineRegistrationActivity.this;



        // Missing extras, or any failure while reading them, fall back to an empty IMEI, so the
        // field below gets an empty string rather than the text "null".
        try{
            Bundle extras = getIntent().getExtras();
            if(extras!=null){
                sent_imei=extras.getString("sent_imei","");
            }
            else {
                sent_imei="";
            }

        }catch (Exception e){
            sent_imei="";
        }
        // Starts the three-minute session timer as soon as the screen is created; nothing in this
        // class restarts it on user input, so it runs out three minutes after opening whatever the
        // user does.
        checkHander();
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);

        //Add bannerview in top
        adViewContainer = (AdView) findViewById(R.id.adViewContainer);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        // The ad request is built with no targeting options.
        adViewContainer.loadAd(adRequest);

          /* check mobile SMS permission */
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.SEND_SMS)
                    != PackageManager.PERMISSION_GRANTED) {
                // The permission prompt is asynchronous; the screen goes on loading whether or not
                // the user grants SEND_SMS.
                ActivityCompat.requestPermissions(OnlineRegistrationActivity.this,
                        new String[]{Manifest.permission.SEND_SMS},
                        REQUEST_SEND_SMS);
            }
        // check user login || not
        RetailerUtils.goToLoginPage(mContext);

        //Main part
        mainPart = (LinearLayout) findViewById(R.id.mainPart);
        // The form starts visible; the tasks hide it while their requests run.
        mainPart.setVisibility(View.VISIBLE);
        phonenumber = (TextView) findViewById(R.id.phonenumber);
        imei = (TextView) findViewById(R.id.imei);
        // linlaHeaderProgress
        linlaHeaderProgress = (LinearLayout) findViewById(R.id.linlaHeaderProgress);

        etPhone = (EditText) findViewById(R.id.etPhone);
        etIMEI = (EditText) findViewById(R.id.etIMEI);
        // Appending an empty string leaves the text equal to sent_imei, which the fallbacks above
        // keep from being null.
        etIMEI.setText(sent_imei+"");
        // Enter or D-pad center in this field submits the form just like the button; only the
        // key-down event acts, so one press submits once, and returning true consumes it.
        etIMEI.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // If the event is a key-down event on the "enter" button
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)) {
                    // Hiding the keyboard is best effort; a failure there must not stop the
                    // submit.
                    try {
                        closeKeyboard();
                    } catch (Exception ignored) {
                    }
                    submitAction();
                    return true;
                }
                return false;
            }
        });
        // Same submit shortcut as the IMEI field, so pressing Enter in either field sends the
        // form.
        etPhone.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // If the event is a key-down event on the "enter" button
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_DPAD_CENTER|| keyCode == KeyEvent.KEYCODE_ENTER)) {
                    try {
                        closeKeyboard();
                    } catch (Exception ignored) {
                    }
                    submitAction();
                    return true;
                }
                return false;
            }
        });
        // The button and both Enter shortcuts share submitAction, so all validation lives in that
        // one method.
        btnLogin = (Button) findViewById(R.id.btnLogin);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitAction();
            }
        });

        // The label language is chosen once at creation; a later change of the setting only shows
        // when the screen is created again.
        if (AppsSettings.getAppsSettings(mContext).getLanguage().equals("bn")) {
            convertBangla();
        } else {
            convertEnglish();
        }

        // add back arrow to toolbar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Sets the title, labels, button text and hints from the Bangla strings; the IMEI label uses
     * the same string in both languages.
     */
    private void convertBangla() {
        getSupportActionBar().setTitle("" + getString(R.string.nav_online_registration_bn));
        imei.setText("" + getString(R.string.imei));
        phonenumber.setText("" + getString(R.string.phonenumber_bn));
        btnLogin.setText("" + getString(R.string.submit_bn));
        etIMEI.setHint("" + getString(R.string.type_imei_here_bn));
        etPhone.setHint("" + getString(R.string.type_phone_number_here_bn));

    }

    /**
     * English counterpart of convertBangla, setting the same six views.
     */
    private void convertEnglish() {
        getSupportActionBar().setTitle("" + getString(R.string.nav_online_registration));
        imei.setText("" + getString(R.string.imei));
        phonenumber.setText("" + getString(R.string.phonenumber));
        btnLogin.setText("" + getString(R.string.submit));
        etIMEI.setHint("" + getString(R.string.type_imei_here));
        etPhone.setHint("" + getString(R.string.type_phone_number_here));
    }

    /**
     * The toolbar's up arrow behaves exactly like the back button.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home){
            onBackPressed();
            return true;
        }else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * The superclass handles back first, then the keyboard is hidden; the try keeps a failure
     * there from surfacing.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        try {
            closeKeyboard();
        } catch (Exception ignored) {
        }
    }
    /**
     * Hides the soft keyboard for whichever view has focus; with no focused view it does nothing.
     */
    public void closeKeyboard() {
        // this will give us the view
        // which is currently focus
        // in this layout
        View view = this.getCurrentFocus();

        // if nothing is currently
        // focus then this will protect
        // the app from crash
        if (view != null) {
            // now assign the system
            // service to InputMethodManager
            InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Validates the form and picks the online or offline path from RetailerUtils.checkConn.
     * Online, both fields must be non-blank after trimming, the IMEI must be exactly 15 characters
     * and the phone must pass RetailerUtils.isValidPhoneNumber before UserLoginTask starts.
     * Offline, only the phone field is checked, for being non-empty, before the SMS dialog is
     * offered.
     */
    private void submitAction() {
        if (RetailerUtils.checkConn(mContext)) {
            mIMEI = etIMEI.getText().toString();
            String mPhoneNumber = etPhone.getText().toString();
            if (mIMEI.trim().length() > 0 && mPhoneNumber.trim().length() > 0) {
                // The length checks use the untrimmed text. For example, an IMEI of 14 digits
                // shows the 15-digit toast, 15 digits go on to the phone check, and 16 or more
                // characters match neither branch, so nothing is shown.
                if (mIMEI.length() < 15) {
                    if (AppsSettings.getAppsSettings(mContext).getLanguage().equals("bn")) {
                        Toast.makeText(mContext, "" + getString(R.string.digit_15_bn), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(mContext, "" + getString(R.string.digit_15), Toast.LENGTH_LONG).show();
                    }
                }else if(mIMEI.length()==15){
                    //check phone number validation
                    if (RetailerUtils.isValidPhoneNumber(mPhoneNumber)) {
                        // login task

                        String mDelarCode = AppsSettings.getAppsSettings(mContext).getDistributorCode();
                        // Dealer code and user type come from the stored login settings, read here
                        // before the login task refreshes them.
                        String mUserType = AppsSettings.getAppsSettings(mContext).getLoginUserType();
                        try{
                            UserLoginTask loginTask = new UserLoginTask();
                            Log.e("LoginActivity_resultt","::5 parameters:phonenumber:"+AppsSettings.getAppsSettings(mContext).getPhoneNumber()+", IMEI:"+mIMEI+", custom phonnumber:"+mPhoneNumber+", dealer code:"+mDelarCode);
                            // The parameter order is fixed and read by index in UserLoginTask:
                            // stored phone, stored password, IMEI, customer phone, dealer code,
                            // user type.
                            loginTask.execute(AppsSettings.getAppsSettings(mContext).getPhoneNumber(),AppsSettings.getAppsSettings(mContext).getPassword(),mIMEI,mPhoneNumber,mDelarCode,mUserType);
                        }catch (Exception ex){
                        }
                    } else {
                        // A phone number rejected by RetailerUtils.isValidPhoneNumber gets a red
                        // alert, and no request is made.
                        if (AppsSettings.getAppsSettings(mContext).getLanguage().equals("bn")) {
                            RetailerAlert.btnRed(mContext, "" + getString(R.string.wrong_phone_number_bn));
                        } else {
                            RetailerAlert.btnRed(mContext, "" + getString(R.string.wrong_phone_number));
                        }
                    }
                }
            } else {
                if (AppsSettings.getAppsSettings(mContext).getLanguage().equals("bn")) {
                    alert.showAlertDialog(mContext, "" + getString(R.string.blank_field_bn), "" + getString(R.string.fill_up_all_fields_bn), false);
                } else {
                    alert.showAlertDialog(mContext, "" + getString(R.string.blank_field), "" + getString(R.string.fill_up_all_fields), false);
                }
            }

        }else{
            // Offline, the IMEI is passed on without the 15-digit check, so the offline screen
            // receives whatever text the field holds.
            mIMEI = etIMEI.getText().toString();

            // Only the phone field is tested here, without trimming, and its value is not passed
            // on to the offline screen.
            if (!etPhone.getText().toString().equals("")) {

                smsSentAlert(mIMEI);
            } else {
                if (AppsSettings.getAppsSettings(mContext).getLanguage().equals("bn")) {
                    alert.showAlertDialog(mContext, "" + getString(R.string.blank_field_bn), "" + getString(R.string.fill_up_all_fields_bn), false);
                } else {
                    alert.showAlertDialog(mContext, "" + getString(R.string.blank_field), "" + getString(R.string.fill_up_all_fields), false);
                }
            }
        }
    }


    /**
     * Asks whether to register offline. The two language branches build the same non-cancelable
     * dialog with different strings. The neutral button opens OfflineRegistrationIMEI with the
     * IMEI under the extra key "barCode", while the positive button, labelled with the "no"
     * string, only dismisses it.
     */
    public void smsSentAlert(final String mIMEI) {

        final boolean mIsBangla = AppsSettings.getAppsSettings(mContext).getLanguage().equals("bn");
        try {
            if (mIsBangla) {
                final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
                dialog.setTitle("" + mContext.getString(R.string.internet_title_bn));
                dialog.setMessage("" + mContext.getString(R.string.sms_sent_offline_bn));
                // Not cancelable, so the user must press one of the two buttons to leave the
                // dialog.
                dialog.setCancelable(false);
                dialog.setButton(DialogInterface.BUTTON_NEUTRAL, "" + getString(R.string.ok_bn), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface d, int which) {
                        d.dismiss();
                        // Only the IMEI is forwarded; the phone number typed in this form stays
                        // behind.
                        Intent intent3 = new Intent(mContext, OfflineRegistrationIMEI.class);
                        intent3.putExtra("barCode", mIMEI);
                        startActivity(intent3);
                    }
                });
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, "" + getString(R.string.no_bn), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface d, int which) {
                        d.dismiss();
                    }
                });
                dialog.show();
            } else {
                final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
                dialog.setTitle("" + mContext.getString(R.string.internet_title));
                dialog.setMessage("" + mContext.getString(R.string.sms_sent_offline));
                dialog.setCancelable(false);
                dialog.setButton(DialogInterface.BUTTON_NEUTRAL, "" + getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface d, int which) {
                        d.dismiss();
                        Intent intent3 = new Intent(mContext, OfflineRegistrationIMEI.class);
                        intent3.putExtra("barCode", mIMEI);
                        startActivity(intent3);
                    }
                });
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, "" + getString(R.string.no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface d, int which) {
                        d.dismiss();
                    }
                });
                dialog.show();
            }
        } catch (Exception ex) {
        }
    }

    /**
     * First step of online registration. It logs in again with the stored credentials, saves the
     * profile from the response and, on status "1", starts IMEISentTask. Its Boolean result is
     * true only when the status is "1" and IMEISentTask started without an exception.
     */
    public class UserLoginTask extends AsyncTask<String, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            // Swaps the form for the progress indicator; on success the form stays hidden until
            // IMEISentTask finishes.
            linlaHeaderProgress.setVisibility(View.VISIBLE);
            mainPart.setVisibility(View.GONE);
        }

        @Override
        @SuppressLint("WrongThread")
        @RequiresApi(api = Build.VERSION_CODES.M)
        protected Boolean doInBackground(String... params) {
            Boolean mIsSuccess = false;
            String mPhoneNumber = params[0];
            String mPassword = params[1];

            String mmIMEI = params[2];
            String mmCustomPhonenumber = params[3];
            String mmDelarCode = params[4];
            String mmUserType = params[5];

            // Replaces the worker thread's policy with one that permits everything; the other two
            // tasks in this class do the same before their requests.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            try {
                HttpClient httpclient = HttpClientBuilder.create().build();
                HttpGet httpget = new HttpGet();
                // Phone and password are URL-encoded as UTF-8, so characters such as & or + in the
                // password reach the server as %26 and %2B instead of splitting the query.
                String fileUrl = "http://api.sales-portal.example/retailer/api/Login?mobileNumber=" + URLEncoder.encode(mPhoneNumber, "UTF-8") + "&password=" + URLEncoder.encode(mPassword, "UTF-8");
                Log.d("LoginActivity_resultt", ":Login url for:" + mPhoneNumber);
                URI uri = new URI(fileUrl);
                httpget.setURI(uri);
                HttpResponse httpresponse = httpclient.execute(httpget);
                Log.d("LoginActivity_resultt", ":line:response:" + httpresponse);
                // The whole body is read as UTF-8 text and must parse as a JSON object; anything
                // else throws into the outer catch, which marks the user as logged out.
                String responseString = EntityUtils.toString(httpresponse.getEntity(), HTTP.UTF_8);
                JSONObject json_data = new JSONObject(responseString);

                try {
                    // A JSON null comes back from getString as the text "null" and is mapped to
                    // "0", and a missing key throws and also gives "0", so only a literal status
                    // of "1" counts as a successful login.
                    mLoginStatus = json_data.getString("status");
                    if (mLoginStatus.equals("null") || mLoginStatus.equals(null)) {
                        mLoginStatus = "0";
                    }
                } catch (Exception ex) {
                    mLoginStatus = "0";
                }
                Log.d("LoginActivity_resultt", ":line:mIsSuccess22:" + mLoginStatus);
                if (mLoginStatus.equals("1")) {
                    Log.d("LoginActivity_resultt", ":change password in tomcat server:" + mLoginStatus);
                    // Each profile field follows the same rule: a JSON null, read as "null", or a
                    // missing key becomes an empty string, so the settings below never receive the
                    // text "null".
                    String mUserType = "";
                    try {
                        mUserType = json_data.getString("userType");
                        if (mUserType.equals("null") || mUserType.equals(null)) {
                            mUserType = "";
                        }
                    } catch (Exception ex) {
                        mUserType = "";
                    }
                    String mDistrict = "";
                    try {
                        mDistrict = json_data.getString("district");
                        if (mDistrict.equals("null") || mDistrict.equals(null)) {
                            mDistrict = "";
                        }
                    } catch (Exception ex) {
                        mDistrict = "";
                    }
                    String mDistributorName = "";
                    try {
                        mDistributorName = json_data.getString("distributorName");
                        if (mDistributorName.equals("null") || mDistributorName.equals(null)) {
                            mDistributorName = "";
                        }
                    } catch (Exception ex) {
                        mDistributorName = "";
                    }
                    String mDistributorCode = "";
                    try {
                        mDistributorCode = json_data.getString("distributorCode");
                        if (mDistributorCode.equals("null") || mDistributorCode.equals(null)) {
                            mDistributorCode = "";
                        }
                    } catch (Exception ex) {
                        mDistributorCode = "";
                    }
                    String mRetailerName = "";
                    try {
                        mRetailerName = json_data.getString("retailerName");
                        if (mRetailerName.equals("null") || mRetailerName.equals(null)) {
                            mRetailerName = "";
                        }
                    } catch (Exception ex) {
                        mRetailerName = "";
                    }
                    String mRetailerAddress = "";
                    try {
                        mRetailerAddress = json_data.getString("retailerAddress");
                        if (mRetailerAddress.equals("null") || mRetailerAddress.equals(null)) {
                            mRetailerAddress = "";
                        }
                    } catch (Exception ex) {
                        mRetailerAddress = "";
                    }
                    String mmPhoneNumber = "";
                    try {
                        mmPhoneNumber = json_data.getString("phoneNumber");
                        if (mmPhoneNumber.equals("null") || mmPhoneNumber.equals(null)) {
                            mmPhoneNumber = "";
                        }
                    } catch (Exception ex) {
                        mmPhoneNumber = "";
                    }
                    String mmPassword = "";
                    try {
                        mmPassword = json_data.getString("retailerPassword");
                        if (mmPassword.equals("null") || mmPassword.equals(null)) {
                            mmPassword = "";
                        }
                    } catch (Exception ex) {
                        mmPassword = "";
                    }
                    //User info
                    AppsSettings.getAppsSettings(mContext).setLoginUserType(mUserType);
                    // The stored values are overwritten with the response, phone number and
                    // password included, so an empty field in the response clears the stored one.
                    AppsSettings.getAppsSettings(mContext).setDistrictName(mDistrict);
                    AppsSettings.getAppsSettings(mContext).setDistributorName(mDistributorName);
                    AppsSettings.getAppsSettings(mContext).setDistributorCode(mDistributorCode);
                    AppsSettings.getAppsSettings(mContext).setRetailerName(mRetailerName);
                    AppsSettings.getAppsSettings(mContext).setRetailerAddress(mRetailerAddress);
                    AppsSettings.getAppsSettings(mContext).setPhoneNumber(mmPhoneNumber);
                    AppsSettings.getAppsSettings(mContext).setPassword(mmPassword);
                    // The session is marked as logged in only after every profile field has been
                    // saved.
                    AppsSettings.getAppsSettings(mContext).setLoginAlready(true);
                    try {
                        // Registration runs as its own task started from here. It gets the IMEI,
                        // customer phone, dealer code and user type captured in submitAction, not
                        // the values just refreshed.
                        IMEISentTask imeiSentTask = new IMEISentTask();
                        imeiSentTask.execute(mmIMEI, mmCustomPhonenumber, mmDelarCode, mmUserType);
                        // Success only means that starting the next task did not throw; this
                        // result does not wait for the registration to finish.
                        mIsSuccess = true;

                    } catch (Exception ex) {

                    }
                } else {
                    // Any status other than "1" leaves the stored profile untouched and returns
                    // false.
                    Log.d("LoginActivity_resultt", ":change password in tomcat server:" + mLoginStatus);
                }

            } catch (Exception e) {
                Log.e("LoginActivity_resultt", "Error in http connection " + e.toString());
                // A network, URI or JSON failure clears the logged-in flag, unlike a plain
                // rejected login, which leaves the flag as it was.
                AppsSettings.getAppsSettings(mContext).setLoginAlready(false);
            }
            return mIsSuccess;
        }

        @Override
        protected void onPostExecute(Boolean success) {

            // On success the form stays hidden, because IMEISentTask shows its own progress and
            // restores the form on failure. On failure the form comes back with the
            // credentials-mismatch message, also when the cause was a network or parsing error.
            linlaHeaderProgress.setVisibility(View.GONE);
            if (!success) {
                RetailerAlert.btnYellow(mContext, ""+getString(R.string.username_and_password_not_match));
                mainPart.setVisibility(View.VISIBLE);

            }
        }
    }

    /**
     * Registers the IMEI for the customer phone and dealer, parses the response into the static
     * result fields and, on status 1, forwards the record to a second registration endpoint. It
     * returns that endpoint's boolean status, or true when the first status is not 1, but
     * onPostExecute decides everything from the static fields.
     */
    public class IMEISentTask extends AsyncTask<String, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            linlaHeaderProgress.setVisibility(View.VISIBLE);
            mainPart.setVisibility(View.GONE);

        }

        @Override
        protected Boolean doInBackground(String... params) {
            Boolean mIsSuccess = false;
            // Parameters arrive in the order IMEI, customer phone, dealer code, user type.
            String mmIMEI = params[0];
            String mmCustomPhonenumber = params[1];
            String mmDelarCode = params[2];
            String mmUserType = params[3];
            String responseString;

            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            try {
                // Resetting first means that a request failing before parsing leaves the status
                // and offer flag at -99, which onPostExecute treats as a failed registration with
                // no offer.
                mReginASPserverStatus = -99;
                mReginASPservermOfferAvailable = -99;
                mReginASPservermmMessage = "";
                mReginASPservermPhoneNumber = "";
                mReginASPservermImei = "";
                mReginASPservermmDealerCode = "";
                mReginASPservermmUserType = "";
                mRegistrationDate = "";

                HttpClient httpclient = HttpClientBuilder.create().build();
                HttpGet httpget = new HttpGet();

                // Unlike the login and forwarding requests, these four values go into the query as
                // typed, without URL encoding; a character that a URI does not allow makes new URI
                // throw, and the outer catch logs it.
                String fileUrl = "http://api.sales-portal.example/retailer/api/SalesRetail?imeiId=" + mmIMEI + "&mobileNo=" + mmCustomPhonenumber + "&delarCode=" + mmDelarCode + "&userType=" + mmUserType;
                Log.d("LoginActivity_resultt", ":registration in asp.net server:url:" + fileUrl);
                URI uri = new URI(fileUrl);
                httpget.setURI(uri);
                HttpResponse httpresponse = httpclient.execute(httpget);

                Log.d("LoginActivity_resultt", ":line:response:" + httpresponse);
                responseString = EntityUtils.toString(httpresponse.getEntity(), HTTP.UTF_8);
                JSONObject json_data = new JSONObject(responseString);

                try {
                    // isSuccess is parsed and logged, but the result is set again by the status
                    // branch below whenever parsing completes.
                    mIsSuccess = json_data.getBoolean("isSuccess");
                } catch (Exception ex) {
                    mIsSuccess = false;
                }
                try {
                    // A JSON null or missing message becomes an empty string, so a failed
                    // registration can show an empty yellow alert.
                    mReginASPservermmMessage = json_data.getString("message");
                    if (mReginASPservermmMessage.equals("null") || mReginASPservermmMessage.equals(null)) {
                        mReginASPservermmMessage = "";
                    }
                } catch (Exception ex) {
                    mReginASPservermmMessage = "";
                }
                String mmMessage1 = "";
                try {
                    mmMessage1 = json_data.getString("message1");
                    if (mmMessage1.equals("null") || mmMessage1.equals(null)) {
                        mmMessage1 = "";
                    }
                } catch (Exception ex) {
                    mmMessage1 = "";
                }
                String mmID = "";
                try {
                    mmID = json_data.getString("id");
                    if (mmID.equals("null") || mmID.equals(null)) {
                        mmID = "";
                    }
                } catch (Exception ex) {
                    mmID = "";
                }
                String mmData = "";
                try {
                    mmData = json_data.getString("data");
                    if (mmData.equals("null") || mmData.equals(null)) {
                        mmData = "";
                    }
                } catch (Exception ex) {
                    mmData = "";
                }
                try {
                    // A missing or non-integer status becomes 0, which onPostExecute treats as a
                    // failure; only 1 counts as success.
                    mReginASPserverStatus = json_data.getInt("status");
                } catch (Exception ex) {
                    mReginASPserverStatus = 0;
                }

                String mmProductID = "";
                try {
                    mmProductID = json_data.getString("productID");
                    if (mmProductID.equals("null") || mmProductID.equals(null)) {
                        mmProductID = "";
                    }
                } catch (Exception ex) {
                    mmProductID = "";
                }
                try {
                    mReginASPservermPhoneNumber = json_data.getString("phoneNumber");
                    if (mReginASPservermPhoneNumber.equals("null") || mReginASPservermPhoneNumber.equals(null)) {
                        mReginASPservermPhoneNumber = "";
                    }
                } catch (Exception ex) {
                    mReginASPservermPhoneNumber = "";
                }
                String mmProductType = "";
                try {
                    mmProductType = json_data.getString("productType");
                    if (mmProductType.equals("null") || mmProductType.equals(null)) {
                        mmProductType = "";
                    }
                } catch (Exception ex) {
                    mmProductType = "";
                }
                try {
                    modelName = json_data.getString("modelName");
                    if (modelName.equals("null") || modelName.equals(null)) {
                        modelName = "";
                    }
                } catch (Exception ex) {
                    modelName = "";
                }
                try {
                    mRegistrationDate = json_data.getString("registrationDate");
                    if (mRegistrationDate.equals("null") || mRegistrationDate.equals(null)) {
                        mRegistrationDate = "";
                    }
                } catch (Exception ex) {
                    mRegistrationDate = "";
                }
                try {
                    mReginASPservermmUserType = json_data.getString("userType");
                    if (mReginASPservermmUserType.equals("null") || mReginASPservermmUserType.equals(null)) {
                        mReginASPservermmUserType = "";
                    }
                } catch (Exception ex) {
                    mReginASPservermmUserType = "";
                }
                try {
                    mReginASPservermOfferAvailable = json_data.getInt("offerAvailable");
                } catch (Exception ex) {
                    mReginASPservermOfferAvailable = 0;
                }

                String mmOfferName = "";
                try {
                    mmOfferName = json_data.getString("offerName");
                    if (mmOfferName.equals("null") || mmOfferName.equals(null)) {
                        mmOfferName = "";
                    }
                } catch (Exception ex) {
                    mmOfferName = "";
                }
                String mmRetailerMessage = "";
                try {
                    mmRetailerMessage = json_data.getString("retailerMessage");
                    if (mmRetailerMessage.equals("null") || mmRetailerMessage.equals(null)) {
                        mmRetailerMessage = "";
                    }
                } catch (Exception ex) {
                    mmRetailerMessage = "";
                }
                String mmDealerMessage = "";
                try {
                    mmDealerMessage = json_data.getString("dealerMessage");
                    if (mmDealerMessage.equals("null") || mmDealerMessage.equals(null)) {
                        mmDealerMessage = "";
                    }
                } catch (Exception ex) {
                    mmDealerMessage = "";
                }
                try {
                    // productID is read a second time, this time into the static IMEI field that
                    // feeds the forwarding request and the incentive dialog.
                    mReginASPservermImei = json_data.getString("productID");
                    if (mReginASPservermImei.equals("null") || mReginASPservermImei.equals(null)) {
                        mReginASPservermImei = "";
                    }
                } catch (Exception ex) {
                    mReginASPservermImei = "";
                }

                String mmIncentiveAmount = "";
                try {
                    mmIncentiveAmount = json_data.getString("incentiveAmount");
                    if (mmIncentiveAmount.equals("null") || mmIncentiveAmount.equals(null)) {
                        mmIncentiveAmount = "";
                    }
                } catch (Exception ex) {
                    mmIncentiveAmount = "";
                }
                String mmRetailerId = "";
                try {
                    mmRetailerId = json_data.getString("retailerId");
                    if (mmRetailerId.equals("null") || mmRetailerId.equals(null)) {
                        mmRetailerId = "";
                    }
                } catch (Exception ex) {
                    mmRetailerId = "";
                }
                try {
                    mReginASPservermmDealerCode = json_data.getString("dealerCode");
                    if (mReginASPservermmDealerCode.equals("null") || mReginASPservermmDealerCode.equals(null)) {
                        mReginASPservermmDealerCode = "";
                    }
                } catch (Exception ex) {
                    mReginASPservermmDealerCode = "";
                }
                String mmDelarName = "";
                try {
                    mmDelarName = json_data.getString("dealerName");
                    if (mmDelarName.equals("null") || mmDelarName.equals(null)) {
                        mmDelarName = "";
                    }
                } catch (Exception ex) {
                    mmDelarName = "";
                }
                String mmOfferSatrtDate = "";
                try {
                    mmOfferSatrtDate = json_data.getString("offerStartDate");
                    if (mmOfferSatrtDate.equals("null") || mmOfferSatrtDate.equals(null)) {
                        mmOfferSatrtDate = "";
                    }
                } catch (Exception ex) {
                    mmOfferSatrtDate = "";
                }
                String mmOfferEndDate = "";
                try {
                    mmOfferEndDate = json_data.getString("offerEndDate");
                    if (mmOfferEndDate.equals("null") || mmOfferEndDate.equals(null)) {
                        mmOfferEndDate = "";
                    }
                } catch (Exception ex) {
                    mmOfferEndDate = "";
                }
                String mmDelarPhoneNumber = "";
                try {
                    mmDelarPhoneNumber = json_data.getString("dealerPhoneNumber");
                    if (mmDelarPhoneNumber.equals("null") || mmDelarPhoneNumber.equals(null)) {
                        mmDelarPhoneNumber = "";
                    }
                } catch (Exception ex) {
                    mmDelarPhoneNumber = "";
                }
                String mmRetailerPhoneNumber = "";
                try {
                    mmRetailerPhoneNumber = json_data.getString("retailerPhoneNumber");
                    if (mmRetailerPhoneNumber.equals("null") || mmRetailerPhoneNumber.equals(null)) {
                        mmRetailerPhoneNumber = "";
                    }
                } catch (Exception ex) {
                    mmRetailerPhoneNumber = "";
                }

                Log.d("LoginActivity_resultt", "responseString:registration result from asp.net server:/n" + responseString);

                Log.d("LoginActivity_resultt", "responseString:registration result from asp.net server:/n/n mIsSuccess:" + mIsSuccess + ", mMessage:" + mReginASPservermmMessage + ", mMessage1:" + mmMessage1 + ", mID:" + mmID + ", mData:" + mmData + ",status:" + mReginASPserverStatus + ", productID:" + mmProductID + ", mPhoneNumber:" + mReginASPservermPhoneNumber + ", mProductType:" + mmProductType + ", modelName:" + modelName + ", registrationDate:" + mRegistrationDate + ", userType:" + mReginASPservermmUserType + ", offerAvailable:" + mReginASPservermOfferAvailable + ",offerName:" + mmOfferName + ",retailerMessage:" + mmRetailerMessage + ",dealerMessage:" + mmDealerMessage + ",imei:" + mReginASPservermImei + ",model:" + modelName + ", incentiveAmount:" + mmIncentiveAmount + ",retailerId:" + mmRetailerId + ",dealerCode:" + mReginASPservermmDealerCode + ",dealerName:" + mmDelarName + ",offerStartDate:" + mmOfferSatrtDate + ",offerEndDate:" + mmOfferEndDate + ",dealerPhoneNumber:" + mmDelarPhoneNumber + ",retailerPhoneNumber:" + mmRetailerPhoneNumber);

                //Store data in tomcat server
                if (mReginASPserverStatus == 1) {
                    Log.d("LoginActivity_resultt", "status is ========== 1");
                    // The thread policy is set again before the second request; the one set at the
                    // start of this method is identical.
                    StrictMode.ThreadPolicy mPolicy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(mPolicy);
                    try {
                        // The stored login phone number, just refreshed by UserLoginTask, is sent
                        // as the dealer phone in the forwarding request.
                        String mPhoneNumber = AppsSettings.getAppsSettings(mContext).getPhoneNumber();
                        String mmFileUrl = "";


                            // Each value is URL-encoded as UTF-8, so a space in a model name or
                            // date becomes + and does not break the query.
                            String _modelName = URLEncoder.encode(modelName, "UTF-8");
                            String _mRegistrationDate = URLEncoder.encode(mRegistrationDate,"UTF-8");
                            String _mReginASPservermPhoneNumber = URLEncoder.encode(mReginASPservermPhoneNumber,"UTF-8");
                            String _mReginASPservermImei = URLEncoder.encode(mReginASPservermImei,"UTF-8");
                            String _mReginASPservermmDealerCode = URLEncoder.encode(mReginASPservermmDealerCode,"UTF-8");
                            String _mPhoneNumber = URLEncoder.encode(mPhoneNumber,"UTF-8");

                            mmFileUrl =
                                    "http://register.sales-portal.example:8080/retailer_sales/register/imeiregistraion?" +
                                    "modelName=" + _modelName +
                                    "&registrationDate=" + _mRegistrationDate +
                                    "&phoneNumber=" + _mReginASPservermPhoneNumber +
                                    "&imei=" + _mReginASPservermImei  +
                                    "&delarCode=" + _mReginASPservermmDealerCode +
                                    "&delarPhoneNumber=" + _mPhoneNumber;


                        HttpClient mmClient = HttpClientBuilder.create().build();
                        HttpGet mmGet = new HttpGet(mmFileUrl);
                        mmGet.addHeader("User-Agent", USER_AGENT);
                        HttpResponse mmResponse = mmClient.execute(mmGet);
                        String responseString1 = EntityUtils.toString(mmResponse.getEntity(), HTTP.UTF_8);
                        Log.d("LoginActivity_resultt", ":line:responseString1:" + responseString1);
                        JSONObject json_data2 = new JSONObject(responseString1);
                        boolean mIsSuccess22 = false;
                        try {
                            // The forwarding response's status is read as a boolean; a missing key
                            // or a value that cannot be read as a boolean counts as false.
                            mIsSuccess22 = json_data2.getBoolean("status");
                        } catch (Exception ex) {
                            mIsSuccess22 = false;
                        }
                        Log.d("LoginActivity_resultt", ":line:mIsSuccess22:" + mIsSuccess22);
                        if (mIsSuccess22) {
                            Log.d("LoginActivity_resultt", ":registration in tomcat server:" + mIsSuccess22);
                        } else {
                            Log.d("LoginActivity_resultt", ":registration in tomcat server:" + mIsSuccess22);
                        }
                        // The forwarding result becomes the task result, though onPostExecute does
                        // not look at it.
                        mIsSuccess = mIsSuccess22;

                    } catch (Exception ex) {
                        Log.e("LoginActivity_resultt", "registration failed in tomcat server:: " + ex.toString());
                        mIsSuccess = false;
                    }
                } else {
                    Log.d("LoginActivity_resultt", "status is not 1");
                    // A registration status other than 1 skips the forwarding request and returns
                    // true.
                    mIsSuccess = true;
                }

            } catch (Exception e) {
                // A failure of the first request is only logged; the result stays false and the
                // static fields keep the values parsed so far.
                Log.e("LoginActivity_resultt", "Error in http connection " + e.toString());

            }
            return mIsSuccess;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            // Hides the progress indicator. On status 1 the form stays hidden and only a Snackbar
            // confirms, so the user moves on through the incentive dialog or the back arrow.
            linlaHeaderProgress.setVisibility(View.GONE);

            if (mReginASPserverStatus == 1) {
                if (AppsSettings.getAppsSettings(mContext).getLanguage().equals("bn")) {
                    Snackbar.make(coordinatorLayout, getString(R.string.successfully_insert_bn), Snackbar.LENGTH_LONG).show();
                } else {
                    Snackbar.make(coordinatorLayout, getString(R.string.successfully_insert), Snackbar.LENGTH_LONG).show();
                }
            } else {
                // Any other status, including -99 after a network failure, brings the form back
                // and shows the server message.
                mainPart.setVisibility(View.VISIBLE);
                RetailerAlert.btnYellow(mContext, "" + mReginASPservermmMessage);

            }
            // The offer check runs whatever the status; for example, status 0 with offerAvailable
            // 1 and all four fields filled still opens the incentive dialog after the yellow
            // alert.
            if (mReginASPservermOfferAvailable == 1) {
                // The incentive request needs all four values, so if any of them is empty a red
                // alert is shown instead of the dialog.
                if (mReginASPservermImei.equals("") || mReginASPservermPhoneNumber.equals("") || mReginASPservermmDealerCode.equals("") || mReginASPservermmUserType.equals("")) {
                    if (AppsSettings.getAppsSettings(mContext).getLanguage().equals("bn")) {
                        RetailerAlert.btnRed(mContext, "" + getString(R.string.something_wrong_bn));
                    } else {
                        RetailerAlert.btnRed(mContext, "" + getString(R.string.something_wrong));
                    }
                } else {
                    Log.d("LoginActivity_resultt", "mReginASPservermImei:" + mReginASPservermImei);
                    // The dialog text is built in English for both languages, from the model name
                    // and registration date of this response.
                    incentiveAlert(mContext, "Incentive", "Please check your incentive for selling '" + modelName + "' on dated '" + mRegistrationDate + "'", "Yes", mReginASPservermImei, mReginASPservermPhoneNumber, mReginASPservermmDealerCode, mReginASPservermmUserType);
                }
            }

        }
    }

    /**
     * Shows a non-cancelable dialog with one button; pressing it starts IncentiveTask with the
     * IMEI, phone, dealer code and user type. The context parameter is copied into a local that
     * hides the activity's mContext field inside this method.
     */
    public void incentiveAlert(Context context, String mTitle, String mMessage, String mPosiButton, final String mmmIMEI, final String mMobileNumber, final String mDelarCode, final String mUserType) {
        final Context mContext = context;
        final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        dialog.setTitle("" + mTitle);
        dialog.setMessage("" + mMessage);
        dialog.setButton(DialogInterface.BUTTON_NEUTRAL, "" + mPosiButton, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface d, int which) {
                d.dismiss();
                try {
                    Log.d("LoginActivity_resultt", "mReginASPservermImei:1111111111:" + mReginASPservermImei);
                    IncentiveTask incentiveTask = new IncentiveTask();
                    incentiveTask.execute(mmmIMEI, mMobileNumber, mDelarCode, mUserType);

                } catch (Exception ex) {

                }
            }
        });

        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Fetches offer details for the registered IMEI and stores retailerMessage, incentiveAmount,
     * model name and registration date in the static fields. Only the retailer message is used
     * afterwards; the other parsed values go only to the log.
     */
    public class IncentiveTask extends AsyncTask<String, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            // Unlike the other tasks it leaves the form's visibility alone, since the form is
            // already hidden after a successful registration.
            linlaHeaderProgress.setVisibility(View.VISIBLE);

        }

        @Override
        protected Boolean doInBackground(String... params) {
            Boolean mIsSuccess = false;
            String mmIMEI = params[0];
            String mmCustomPhonenumber = params[1];
            String mmDelarCode = params[2];
            String mmUserType = params[3];
            String responseString;

            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            try {
                // Clearing first means that a failed request ends with an empty retailer message
                // in the final dialog.
                mmIncentiveAmount = "";
                mmRetailerMessage = "";
                mRegistrationDate = "";

                HttpClient httpclient = HttpClientBuilder.create().build();
                HttpGet httpget = new HttpGet();

                // The IMEI and user type come from the task parameters, while the mobile number
                // and dealer code are read from the stored settings that UserLoginTask refreshed.
                String fileUrl = "http://api.sales-portal.example/retailer/api/OfferDetail?imeiId=" + mmIMEI + "&mobileNo=" + AppsSettings.getAppsSettings(mContext).getPhoneNumber() + "&delarCode=" + AppsSettings.getAppsSettings(mContext).getDistributorCode() + "&userType=" + mmUserType;
                Log.d("LoginActivity_resultt", ":line:dd:" + fileUrl);
                URI uri = new URI(fileUrl);
                httpget.setURI(uri);
                HttpResponse httpresponse = httpclient.execute(httpget);
                Log.d("LoginActivity_resultt", ":line:response:" + httpresponse);
                responseString = EntityUtils.toString(httpresponse.getEntity(), HTTP.UTF_8);
                JSONObject json_data = new JSONObject(responseString);

                try {
                    // isSuccess becomes the task result, but onPostExecute shows the final dialog
                    // whatever it is.
                    mIsSuccess = json_data.getBoolean("isSuccess");
                } catch (Exception ex) {
                    mIsSuccess = false;
                }
                String mMessage = "";
                try {
                    mMessage = json_data.getString("message");
                    if (mMessage.equals("null") || mMessage.equals(null)) {
                        mMessage = "";
                    }
                } catch (Exception ex) {
                    mMessage = "";
                }
                String mMessage1 = "";
                try {
                    mMessage1 = json_data.getString("message1");
                    if (mMessage1.equals("null") || mMessage1.equals(null)) {
                        mMessage1 = "";
                    }
                } catch (Exception ex) {
                    mMessage1 = "";
                }
                String mID = "";
                try {
                    mID = json_data.getString("id");
                    if (mID.equals("null") || mID.equals(null)) {
                        mID = "";
                    }
                } catch (Exception ex) {
                    mID = "";
                }
                String mData = "";
                try {
                    mData = json_data.getString("data");
                    if (mData.equals("null") || mData.equals(null)) {
                        mData = "";
                    }
                } catch (Exception ex) {
                    mData = "";
                }
                // This status is local to the task and only logged; it leaves the registration
                // status field untouched.
                int status = 0;
                try {
                    status = json_data.getInt("status");
                } catch (Exception ex) {
                    status = 0;
                }

                String mProductID = "";
                try {
                    mProductID = json_data.getString("productID");
                    if (mProductID.equals("null") || mProductID.equals(null)) {
                        mProductID = "";
                    }
                } catch (Exception ex) {
                    mProductID = "";
                }
                String mPhoneNumber = "";
                try {
                    mPhoneNumber = json_data.getString("phoneNumber");
                    if (mPhoneNumber.equals("null") || mPhoneNumber.equals(null)) {
                        mPhoneNumber = "";
                    }
                } catch (Exception ex) {
                    mPhoneNumber = "";
                }
                String mProductType = "";
                try {
                    mProductType = json_data.getString("productType");
                    if (mProductType.equals("null") || mProductType.equals(null)) {
                        mProductType = "";
                    }
                } catch (Exception ex) {
                    mProductType = "";
                }
                try {
                    modelName = json_data.getString("modelName");
                    if (modelName.equals("null") || modelName.equals(null)) {
                        modelName = "";
                    }
                } catch (Exception ex) {
                    modelName = "";
                }
                try {
                    mRegistrationDate = json_data.getString("registrationDate");
                    if (mRegistrationDate.equals("null") || mRegistrationDate.equals(null)) {
                        mRegistrationDate = "";
                    }
                } catch (Exception ex) {
                    mRegistrationDate = "";
                }
                String mUserType = "";
                try {
                    mUserType = json_data.getString("userType");
                    if (mUserType.equals("null") || mUserType.equals(null)) {
                        mUserType = "";
                    }
                } catch (Exception ex) {
                    mUserType = "";
                }
                // offerAvailable is read as a string here, whereas IMEISentTask reads it as an
                // integer; a value of 1 is logged as "1".
                String mOfferAvailable = "";
                try {
                    mOfferAvailable = json_data.getString("offerAvailable");
                    if (mOfferAvailable.equals("null") || mOfferAvailable.equals(null)) {
                        mOfferAvailable = "";
                    }
                } catch (Exception ex) {
                    mOfferAvailable = "";
                }
                String mmOfferName = "";
                try {
                    mmOfferName = json_data.getString("offerName");
                    if (mmOfferName.equals("null") || mmOfferName.equals(null)) {
                        mmOfferName = "";
                    }
                } catch (Exception ex) {
                    mmOfferName = "";
                }

                try {
                    // Kept in the static field because onPostExecute shows it as the body of the
                    // final dialog.
                    mmRetailerMessage = json_data.getString("retailerMessage");
                    if (mmRetailerMessage.equals("null") || mmRetailerMessage.equals(null)) {
                        mmRetailerMessage = "";
                    }
                } catch (Exception ex) {
                    mmRetailerMessage = "";
                }
                String mmDealerMessage = "";
                try {
                    mmDealerMessage = json_data.getString("dealerMessage");
                    if (mmDealerMessage.equals("null") || mmDealerMessage.equals(null)) {
                        mmDealerMessage = "";
                    }
                } catch (Exception ex) {
                    mmDealerMessage = "";
                }
                String mmOfferIMEI = "";
                try {
                    mmOfferIMEI = json_data.getString("imei");
                    if (mmOfferIMEI.equals("null") || mmOfferIMEI.equals(null)) {
                        mmOfferIMEI = "";
                    }
                } catch (Exception ex) {
                    mmOfferIMEI = "";
                }
                String mmModel = "";
                try {
                    mmModel = json_data.getString("model");
                    if (mmModel.equals("null") || mmModel.equals(null)) {
                        mmModel = "";
                    }
                } catch (Exception ex) {
                    mmModel = "";
                }

                try {
                    mmIncentiveAmount = json_data.getString("incentiveAmount");
                    if (mmIncentiveAmount.equals("null") || mmIncentiveAmount.equals(null)) {
                        mmIncentiveAmount = "";
                    }
                } catch (Exception ex) {
                    mmIncentiveAmount = "";
                }
                String mmRetailerId = "";
                try {
                    mmRetailerId = json_data.getString("retailerId");
                    if (mmRetailerId.equals("null") || mmRetailerId.equals(null)) {
                        mmRetailerId = "";
                    }
                } catch (Exception ex) {
                    mmRetailerId = "";
                }
                String mmOfferDelarCode = "";
                try {
                    mmOfferDelarCode = json_data.getString("dealerCode");
                    if (mmOfferDelarCode.equals("null") || mmOfferDelarCode.equals(null)) {
                        mmOfferDelarCode = "";
                    }
                } catch (Exception ex) {
                    mmOfferDelarCode = "";
                }
                String mmDelarName = "";
                try {
                    mmDelarName = json_data.getString("dealerName");
                    if (mmDelarName.equals("null") || mmDelarName.equals(null)) {
                        mmDelarName = "";
                    }
                } catch (Exception ex) {
                    mmDelarName = "";
                }
                String mmOfferSatrtDate = "";
                try {
                    mmOfferSatrtDate = json_data.getString("offerStartDate");
                    if (mmOfferSatrtDate.equals("null") || mmOfferSatrtDate.equals(null)) {
                        mmOfferSatrtDate = "";
                    }
                } catch (Exception ex) {
                    mmOfferSatrtDate = "";
                }
                String mmOfferEndDate = "";
                try {
                    mmOfferEndDate = json_data.getString("offerEndDate");
                    if (mmOfferEndDate.equals("null") || mmOfferEndDate.equals(null)) {
                        mmOfferEndDate = "";
                    }
                } catch (Exception ex) {
                    mmOfferEndDate = "";
                }
                String mmDelarPhoneNumber = "";
                try {
                    mmDelarPhoneNumber = json_data.getString("dealerPhoneNumber");
                    if (mmDelarPhoneNumber.equals("null") || mmDelarPhoneNumber.equals(null)) {
                        mmDelarPhoneNumber = "";
                    }
                } catch (Exception ex) {
                    mmDelarPhoneNumber = "";
                }
                String mmRetailerPhoneNumber = "";
                try {
                    mmRetailerPhoneNumber = json_data.getString("retailerPhoneNumber");
                    if (mmRetailerPhoneNumber.equals("null") || mmRetailerPhoneNumber.equals(null)) {
                        mmRetailerPhoneNumber = "";
                    }
                } catch (Exception ex) {
                    mmRetailerPhoneNumber = "";
                }
                // Numeric fields use getInt or getDouble with 0 as the fallback for a missing or
                // non-numeric value, then become strings for the log; for example, a
                // firstSegmentBenifit of 250 logs as "250" and a missing one logs as "0".
                int mmFirstSegmentBenefit = 0;
                try {
                    mmFirstSegmentBenefit = json_data.getInt("firstSegmentBenifit");
                } catch (Exception ex) {
                    mmFirstSegmentBenefit = 0;
                }
                String mmFirstSegmentBenefitString = "0";
                try {
                    mmFirstSegmentBenefitString = String.valueOf(mmFirstSegmentBenefit);
                } catch (Exception ex) {

                }
                int mmSecondSegmentBenefit = 0;
                try {
                    mmSecondSegmentBenefit = json_data.getInt("secondSegmentBenifit");
                } catch (Exception ex) {
                    mmSecondSegmentBenefit = 0;
                }
                String mmSecondSegmentBenefitString = "0";
                try {
                    mmSecondSegmentBenefitString = String.valueOf(mmSecondSegmentBenefit);
                } catch (Exception ex) {

                }
                int mmBackWordBenefit = 0;
                try {
                    mmBackWordBenefit = json_data.getInt("retailerBackMarginAmount");
                } catch (Exception ex) {
                    mmBackWordBenefit = 0;
                }
                String mmBackWordBenefitnString = "0";
                try {
                    mmBackWordBenefitnString = String.valueOf(mmBackWordBenefit);
                } catch (Exception ex) {

                }
                int mmOfferId = 0;
                try {
                    mmOfferId = json_data.getInt("offerId");
                } catch (Exception ex) {
                    mmOfferId = 0;
                }
                String mmOfferIdString = "0";
                try {
                    mmOfferIdString = String.valueOf(mmOfferId);
                } catch (Exception ex) {

                }
                String mmSpecialPrizeType = "";
                try {
                    mmSpecialPrizeType = json_data.getString("specialPrizeType");
                    if (mmSpecialPrizeType.equals("null") || mmSpecialPrizeType.equals(null)) {
                        mmSpecialPrizeType = "";
                    }
                } catch (Exception ex) {
                    mmSpecialPrizeType = "";
                }
                String mmSpecialPrizeName = "";
                try {
                    mmSpecialPrizeName = json_data.getString("specialPrizeName");
                    if (mmSpecialPrizeName.equals("null") || mmSpecialPrizeName.equals(null)) {
                        mmSpecialPrizeName = "";
                    }
                } catch (Exception ex) {
                    mmSpecialPrizeName = "";
                }
                double mmSpecialPrizeValue = 0;
                try {
                    // The special prize value is read as a double, so a value of 500 logs as
                    // "500.0".
                    mmSpecialPrizeValue = json_data.getDouble("specialPrizeValue");
                } catch (Exception ex) {
                    mmSpecialPrizeValue = 0;
                }
                String mmSpecialPrizeValueString = "0";
                try {
                    mmSpecialPrizeValueString = String.valueOf(mmSpecialPrizeValue);
                } catch (Exception ex) {

                }
                Log.d("LoginActivity_resultt", "responseString:responseString:incentive result from asp.net server:/n/n mIsSuccess:" + mIsSuccess + ",offer mMessage:" + mMessage + ",offer  mMessage1:" + mMessage1 + ",offer  mID:" + mID + ",offer  mData:" + mData + ",offer status:" + status + ",offer  productID:" + mProductID + ",offer  mPhoneNumber:" + mPhoneNumber + ",offer  mProductType:" + mProductType + ",offer  modelName:" + modelName + ",offer  registrationDate:" + mRegistrationDate + ",offer  userType:" + mUserType + ",offer  offerAvailable:" + mOfferAvailable + ",offer offerName:" + mmOfferName + ",offer retailerMessage:" + mmRetailerMessage + ",offer dealerMessage:" + mmDealerMessage + ",offer imei:" + mmOfferIMEI + ",offer model:" + mmModel + ",offer  incentiveAmount:" + mmIncentiveAmount + ",offer retailerId:" + mmRetailerId + ",offer dealerCode:" + mmOfferDelarCode + ",offer dealerName:" + mmDelarName + ",offer offerStartDate:" + mmOfferSatrtDate + ",offer offerEndDate:" + mmOfferEndDate + ",offer dealerPhoneNumber:" + mmDelarPhoneNumber + ",offer retailerPhoneNumber:" + mmRetailerPhoneNumber);
                Log.d("LoginActivity_resultt", "\n\n\n");
                Log.d("LoginActivity_resultt", "responseString:7 responseString:incentive result from asp.net server:/n/n FirstSegmentBenifit:" + mmFirstSegmentBenefitString + ", SecondSegmentBenifit:" + mmSecondSegmentBenefitString + ", BackWordBenifit:" + mmBackWordBenefitnString + ", OfferId:" + mmOfferIdString + ", SpecialPrizeType:" + mmSpecialPrizeType + ", SpecialPrizeName:" + mmSpecialPrizeName + ", SpecialPrizeValue:" + mmSpecialPrizeValueString);

            } catch (Exception e) {
                Log.e("LoginActivity_resultt", "Error in http connection " + e.toString());

            }
            return mIsSuccess;


        }

        @Override
        protected void onPostExecute(Boolean success) {
            linlaHeaderProgress.setVisibility(View.GONE);

            // The final dialog appears for every outcome, with the retailer message or an empty
            // body, and its button leads home.
            incentiveSuccessful(mContext, "Incentive", "" + mmRetailerMessage, "OK");

        }
    }

    /**
     * Shows a non-cancelable dialog whose button dismisses it and goes home through
     * RetailerUtils.goToHome. The explicit OnlineRegistrationActivity.this.mContext is needed
     * because the context parameter is copied into a local that hides the field.
     */
    public void incentiveSuccessful(Context context, String mTitle, String mMessage, String mPosiButton) {
        final Context mContext = context;
        final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        dialog.setTitle("" + mTitle);
        dialog.setMessage("" + mMessage);
        dialog.setButton(DialogInterface.BUTTON_NEUTRAL, "" + mPosiButton, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface d, int which) {
                d.dismiss();
                RetailerUtils.goToHome(OnlineRegistrationActivity.this.mContext);
            }
        });
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Builds the session-expired dialog from dialog_view. In Bangla the text and button come from
     * the Bangla strings; otherwise the layout's own texts stay. Its button opens Login and
     * finishes this activity, so going back does not return here. The dialog is left cancelable,
     * so back can dismiss it without leaving.
     */
    private void dialog() {
        final Dialog dialog = new Dialog(mContext);
        dialog.setContentView(R.layout.dialog_view);
        // Setting the window layout after setContentView widens the dialog to the full screen
        // width while its height fits the content.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView text = (TextView) dialog.findViewById(R.id.tvShowDilog);
        Button dialogButton = (Button) dialog.findViewById(R.id.btnDialogYes);

        if (AppsSettings.getAppsSettings(mContext).getLanguage().equals("bn")) {

            dialogButton.setText(getString(R.string.yes_bn));
            text.setText(getString(R.string.session_bn));

        }
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                startActivity(new Intent(mContext, Login.class));
                finish();
            }
        });
        dialog.show();
    }

    private void checkHander() {

        // 3 * 60 * 1000 = 180000 ms, so the dialog appears three minutes after onCreate; the 1000
        // ms ticks do nothing.
        mSessionTimer = new CountDownTimer(3 * 60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // The timer was created on the main thread in onCreate, so onFinish runs there and
                // may show the dialog directly.
                dialog();
            }

        }.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling keeps onFinish from showing a dialog on a destroyed activity; mSessionTimer
        // is assigned early in onCreate, before any view is looked up.
        mSessionTimer.cancel();
    }
}
