/*
 * Signs a retailer in by phone number and password against a remote login service, then caches the
 * returned profile and the current sales offers on the device. The login button checks the input
 * on the UI thread and starts UserLoginTask. That task stores the profile in AppsSettings and,
 * when the status is "1", starts SalesInfoTask, whose postData fills the shared mSalesOffer list
 * that its onPostExecute writes to the database through AppManager. Every visible text follows the
 * stored language, where "bn" picks the Bangla strings. Creation may also ask for the camera
 * permission, and every second back press offers to close the app.
 */
package com.sellaza.retailergear.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.annotation.RequiresApi;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.sellaza.retailergear.R;
import com.sellaza.retailergear.db.AppManager;
import com.sellaza.retailergear.model.SalesOffer;
import com.sellaza.retailergear.offline.OfflineMainActivity;
import com.sellaza.retailergear.utils.AlertDialogManager;
import com.sellaza.retailergear.utils.AppsSettings;
import com.sellaza.retailergear.utils.RetailerAlert;
import com.sellaza.retailergear.utils.RetailerUtils;

import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.client.ClientProtocolException;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.methods.HttpGet;
import cz.msebera.android.httpclient.impl.client.HttpClientBuilder;
import cz.msebera.android.httpclient.util.EntityUtils;

import java.io.IOException;
import java.net.URI;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Login extends Activity {

    EditText etUsername, etPassword;

    Button btnLogin;
    Button btnOffline;
    public Context mContext;
    /**
     * Filled by postData on the worker thread and read by SalesInfoTask.onPostExecute on the UI
     * thread. It is cleared before each successful parse refills it.
     */
    public ArrayList<SalesOffer> mSalesOffer = new ArrayList<SalesOffer>();
    AlertDialogManager alert = new AlertDialogManager();
    /**
     * Sent as the User-Agent header on the offer request in postData; the login request adds no
     * such header.
     */
    private final String USER_AGENT = "Mozilla/5.0";

    public CoordinatorLayout coordinatorLayout;
    public LinearLayout mainPart;
    public LinearLayout linlaHeaderProgress;
    /**
     * Static, so the count survives across Login instances in the same process. onBackPressed
     * resets it to 0 when it reaches 2.
     */
    public static int mBackPressCount = 0;
    /**
     * Ties the request made in chkPermissions to its answer in onRequestPermissionsResult.
     */
    private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;

    /**
     * Status text from the last login response. Each attempt resets it to "0", and only "1" means
     * success.
     */
    public static String mLoginStatus = "0";
    public AdView adViewContainer;
    public TextView text;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Title removal and fullscreen are set before setContentView, since window features must
        // be requested before any content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mContext = this;

        // On API level M (23) and later, a missing camera grant shows an explanation dialog whose
        // OK button leads to chkPermissions. Older versions ask nothing here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                if (AppsSettings.getAppsSettings(mContext).getLanguage().equals("bn")) {
                    alertPermissionBn();
                } else {
                    alertPermission();
                }
            }
        }


        setContentView(R.layout.activity_login);
        text=(TextView)findViewById(R.id.text);
        adViewContainer = (AdView) findViewById(R.id.adViewContainer);
        AdRequest adrequest = new AdRequest.Builder().build();
        adViewContainer.loadAd(adrequest);

        linlaHeaderProgress = (LinearLayout) findViewById(R.id.linlaHeaderProgress);
        mainPart = (LinearLayout) findViewById(R.id.mainPart);
        mainPart.setVisibility(View.VISIBLE);

        etUsername = (EditText) findViewById(R.id.etUsername);
        // Enter or D-pad center on key-down only hides the keyboard. Returning true consumes the
        // event so the key does nothing else in the field, while other keys fall through to normal
        // handling.
        etUsername.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // If the event is a key-down event on the "enter" button
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER)) {
                    try {
                        closeKeyboard();
                    } catch (Exception c) {
                    }
                    return true;
                }
                return false;
            }
        });
        etPassword = (EditText) findViewById(R.id.etPassword);
        // Handled the same way as the username field: the key hides the keyboard but does not
        // submit the form.
        etPassword.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // If the event is a key-down event on the "enter" button
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER)) {
                    try {
                        closeKeyboard();
                    } catch (Exception c) {
                    }
                    return true;
                }
                return false;
            }
        });
        btnLogin = (Button) findViewById(R.id.btnLogin);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {


                // Checks run in order: connectivity, both fields filled, then phone-number format.
                // Each failure shows its own message and starts no request.
                if (RetailerUtils.checkConn(getApplication())) {
                    if (!etPassword.getText().toString().equals("") && !etUsername.getText().toString().equals("")) {
                        String username = etUsername.getText().toString();
                        String password = etPassword.getText().toString();

                        if (RetailerUtils.isValidPhoneNumber(username)) {
                            try {
                                closeKeyboard();
                                // UserLoginTask reads its arguments by position, args[0] as the
                                // number and args[1] as the password, so this order matters.
                                new UserLoginTask().execute(username, password);
                            } catch (Exception c) {
                            }
                        } else {
                            if (AppsSettings.getAppsSettings(mContext).getLanguage().equals("bn")) {
                                RetailerAlert.btnRed(mContext, "" + getString(R.string.wrong_phone_number_bn));
                            } else {
                                RetailerAlert.btnRed(mContext, "" + getString(R.string.wrong_phone_number));
                            }
                        }

                    } else {
                        if (AppsSettings.getAppsSettings(mContext).getLanguage().equals("bn")) {
                            alert.showAlertDialog(Login.this.mContext,
                                    "" + getString(R.string.blank_field_bn),
                                    "" + getString(R.string.insert_both_fields_bn), false);
                        } else {
                            alert.showAlertDialog(Login.this.mContext,
                                    "" + getString(R.string.blank_field),
                                    "" + getString(R.string.insert_both_fields), false);
                        }

                    }
                } else {
                    Toast.makeText(Login.this.mContext, "Inernet Problem", Toast.LENGTH_SHORT).show();
                }
            }
        });


        btnOffline = (Button) findViewById(R.id.btnOffline);
        btnOffline.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Offline mode opens with no login check, and this screen is not finished, so it
                // stays below on the back stack.
                Intent in = new Intent(mContext, OfflineMainActivity.class);
                startActivity(in);

            }
        });


        // The labels are set last because both helpers use the text view, the fields and the
        // buttons found above.
        if (AppsSettings.getAppsSettings(mContext).getLanguage().equals("bn")) {
            convertBangla();
        } else {
            convertEnglish();
        }

    }

    /**
     * Downloads the offer list off the UI thread through postData and, on success, replaces the
     * stored offers with it.
     */
    public class SalesInfoTask extends AsyncTask<String, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            linlaHeaderProgress.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(final Boolean success) {


            linlaHeaderProgress.setVisibility(View.GONE);

            Log.d("LoginActivity_resultt", ":line:response:mSalesOffer,mSalesOffer:" + mSalesOffer.size());

            // On success every stored offer is deleted first and then re-added from mSalesOffer,
            // so an empty download leaves the store empty. On failure the stored offers stay as
            // they were. Only title, description and start date are written.
            if (success) {
                AppManager.getInstance(mContext).DeleteSalesInfoAll(mContext);
                for (SalesOffer salesOffer : mSalesOffer) {
                    AppManager.getInstance(mContext).addSalesInfo(mContext, salesOffer.getTitle(), salesOffer.getDescription(), salesOffer.getStartDate());
                }
            } else {
            }
        }

        @Override
        protected Boolean doInBackground(final String... args) {

            // Relaxes StrictMode thread checks for this worker thread before the blocking network
            // call.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);

            try {


                // Any exception that escapes postData's own catches, such as a runtime error,
                // becomes false here.
                return postData();

            } catch (final Exception e) {
                Log.e("LoginActivity_resultt", "Error in http connection " + e.toString());
                return false;
            }

        }
    }

    /**
     * Fetches the offers with a blocking GET, refills mSalesOffer and saves a one-line summary as
     * the latest offer text. It returns true on any reply that parses as an array and false on
     * protocol, I/O or JSON errors, and it must run off the UI thread.
     */
    public boolean postData() {

        try {


            HttpClient httpClient = HttpClientBuilder.create().build();
            HttpGet httpGet = new HttpGet("http://api.retail-service.example/retailer/api/ShowOffer");
            httpGet.addHeader("User-Agent", USER_AGENT);
            HttpResponse httpResponse = httpClient.execute(httpGet);

            Log.d("LoginActivity_resultt", ":line:response:" + httpResponse);
            // The body is decoded as UTF-8 and must be a JSON array. Any other reply throws
            // JSONException and returns false before mSalesOffer is touched.
            String responseString = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");


            JSONArray jsonarray = new JSONArray(responseString);

            Log.d("LoginActivity_resultt", ":line:jsonarray:" + jsonarray.length());


            // Cleared only after the body has parsed, so a failed request leaves the earlier list
            // in place.
            mSalesOffer.clear();
            StringBuilder sb = new StringBuilder();
            if (jsonarray.length() != 0) {

                for (int i = 0; i < jsonarray.length(); i++) {
                    // j is the 1-based offer number shown in the summary.
                    int j = i + 1;
                    JSONObject jsonobject = jsonarray.getJSONObject(i);

                    // Each field starts as "" and keeps that value when its key is missing. A JSON
                    // null comes back from getString as the text "null" and is also turned into
                    // "".
                    String offerName = "";
                    try {
                        offerName = jsonobject.getString("offerName");
                        if (offerName.equals("null") || offerName.equals(null)) {
                            offerName = "";
                        }
                    } catch (Exception n) {
                    }

                    String description = "";
                    try {
                        description = jsonobject.getString("description");
                        if (description.equals("null") || description.equals(null)) {
                            description = "";
                        }
                    } catch (Exception n) {
                    }

                    String startDate = "";
                    try {
                        startDate = jsonobject.getString("startDate");
                        if (startDate.equals("null") || startDate.equals(null)) {
                            startDate = "";
                        }
                    } catch (Exception n) {
                    }

                    // endDate is kept in the SalesOffer, though SalesInfoTask stores only the
                    // other three fields.
                    String endDate = "";
                    try {
                        endDate = jsonobject.getString("endDate");
                        if (endDate.equals("null") || endDate.equals(null)) {
                            endDate = "";
                        }
                    } catch (Exception n) {
                    }

                    Log.d("LoginActivity_resultt", ":line:response:title:" + offerName + ",message:" + description + ",startDate:" + startDate + ",endDate:" + endDate);

                    SalesOffer salesOffer = new SalesOffer(offerName, description, startDate, endDate);
                    mSalesOffer.add(salesOffer);


                    // Each offer adds "Offer  n :  ", its description and eight tabs. For
                    // descriptions A and B the summary becomes "Offer  1 :  A", eight tabs, "Offer
                    // 2 :  B", eight tabs.
                    sb.append("Offer  " + j + " :  ");
                    sb.append(description);

                    sb.append("\t\t\t\t");
                    sb.append("\t\t\t\t");


                }

                // The summary is saved only when at least one offer arrived. An empty array
                // returns true and leaves the earlier summary unchanged.
                AppsSettings.getAppsSettings(mContext).setLatestOffer("" + sb.toString());

                return true;

            } else {
                return true;
            }

        } catch (ClientProtocolException e) {
            Log.d("LoginActivity_resultt", ":line:ClientProtocolException:");
            return false;
        } catch (IOException e) {
            Log.d("LoginActivity_resultt", ":line:IOException:");
            return false;
        } catch (JSONException e) {
            Log.d("LoginActivity_resultt", ":line:JSONException:" + e.toString());
            e.printStackTrace();
            return false;
        }


    }

    /**
     * Sends the credentials and, on status "1", saves the returned profile, marks the user as
     * logged in and starts the offer download.
     */
    public class UserLoginTask extends AsyncTask<String, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            // The form is hidden while the request runs, so it cannot be submitted twice.
            linlaHeaderProgress.setVisibility(View.VISIBLE);
            mainPart.setVisibility(View.GONE);
        }

        @Override
        protected void onPostExecute(final Boolean success) {

            linlaHeaderProgress.setVisibility(View.GONE);

            // Calling finish after goToHome takes the login screen off the back stack. Any
            // failure, whether a wrong password or a network or parse error, shows the same
            // mismatch message and brings the form back.
            if (success) {

                RetailerUtils.goToHome(mContext);
                finish();

            } else {
                if (AppsSettings.getAppsSettings(mContext).getLanguage().equals("bn")) {
                    RetailerAlert.btnYellow(mContext, "" + getString(R.string.username_and_password_not_match_bn));
                } else {
                    RetailerAlert.btnYellow(mContext, "" + getString(R.string.username_and_password_not_match));
                }

                mainPart.setVisibility(View.VISIBLE);


            }
        }

        @Override
        @RequiresApi(api = Build.VERSION_CODES.M)
        protected Boolean doInBackground(final String... args) {
            String mobileNumber = args[0];
            String password = args[1];
            // Reset before the request so that a failed attempt never keeps an earlier "1".
            mLoginStatus = "0";

            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);


            try {
                // http client
                HttpClient httpClient = HttpClientBuilder.create().build();
                HttpGet httpGet = new HttpGet();

                // Both values are URL-encoded as UTF-8, so characters such as & or + in the
                // password cannot split the query string.
                String url = "http://api.retail-service.example/retailer/api/Login?mobileNumber="
                        + URLEncoder.encode(mobileNumber, "UTF-8")
                        + "&password=" + URLEncoder.encode(password, "UTF-8");
                // the password is kept out of the log
                Log.e("url", ":Login url:mobileNumber=" + mobileNumber);
                httpGet.setURI(new URI(url));
                HttpResponse httpResponse = httpClient.execute(httpGet);
                Log.d("LoginActivity_resultt", ":line:response:" + httpResponse);
                String responseString = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");

                // the response is logged without the password that it holds
                JSONObject logged = new JSONObject(responseString);
                logged.remove("retailerPassword");
                Log.d("LoginActivity_resultt", ":line:responseString:" + logged);

                // Parsed a second time because logged had retailerPassword removed, while json
                // must still hold it for the read further down.
                JSONObject json = new JSONObject(responseString);
                try {
                    Log.e("print json obje", String.valueOf(logged));
                } catch (Exception n) {
                }


                try {
                    // A missing status key or a JSON null both end as "0", so only a status that
                    // reads exactly "1" counts as success.
                    mLoginStatus = json.getString("status");
                    if (mLoginStatus.equals("null") || mLoginStatus.equals(null)) {
                        mLoginStatus = "0";
                    }
                } catch (Exception n) {
                    mLoginStatus = "0";
                }


                Log.d("LoginActivity_resultt", ":line:mIsSuccess22:" + mLoginStatus);

                if (mLoginStatus.equals("1")) {

                    Log.d("LoginActivity_resultt", ":change password in tomcat server:" + mLoginStatus);

                    // Each profile field falls back to "" when it is missing or null, using the
                    // same pattern as the status.
                    String userType = "";
                    try {
                        userType = json.getString("userType");
                        if (userType.equals("null") || userType.equals(null)) {
                            userType = "";
                        }
                    } catch (Exception n) {
                        userType = "";
                    }
                    String district = "";
                    try {
                        district = json.getString("district");
                        if (district.equals("null") || district.equals(null)) {
                            district = "";
                        }
                    } catch (Exception n) {
                        district = "";
                    }
                    String distributorName = "";
                    try {
                        distributorName = json.getString("distributorName");
                        if (distributorName.equals("null") || distributorName.equals(null)) {
                            distributorName = "";
                        }
                    } catch (Exception n) {
                        distributorName = "";
                    }

                    String distributorCode = "";
                    try {
                        distributorCode = json.getString("distributorCode");
                        if (distributorCode.equals("null") || distributorCode.equals(null)) {
                            distributorCode = "";
                        }
                    } catch (Exception n) {
                        distributorCode = "";
                    }

                    String retailerName = "";
                    try {
                        retailerName = json.getString("retailerName");
                        if (retailerName.equals("null") || retailerName.equals(null)) {
                            retailerName = "";
                        }
                    } catch (Exception n) {
                        retailerName = "";
                    }

                    String retailerAddress = "";
                    try {
                        retailerAddress = json.getString("retailerAddress");
                        if (retailerAddress.equals("null") || retailerAddress.equals(null)) {
                            retailerAddress = "";
                        }
                    } catch (Exception n) {
                        retailerAddress = "";
                    }

                    String phoneNumber = "";
                    try {
                        phoneNumber = json.getString("phoneNumber");
                        if (phoneNumber.equals("null") || phoneNumber.equals(null)) {
                            phoneNumber = "";
                        }
                    } catch (Exception n) {
                        phoneNumber = "";
                    }

                    String password_ = "";
                    try {
                        password_ = json.getString("retailerPassword");
                        if (password_.equals("null") || password_.equals(null)) {
                            password_ = "";
                        }
                    } catch (Exception n) {
                        password_ = "";
                    }

                    // The profile values are all stored before setLoginAlready(true) runs, so they
                    // are in place once the flag is set.
                    AppsSettings.getAppsSettings(mContext).setLoginUserType("" + userType);
                    AppsSettings.getAppsSettings(mContext).setDistrictName("" + district);
                    AppsSettings.getAppsSettings(mContext).setDistributorName("" + distributorName);
                    AppsSettings.getAppsSettings(mContext).setDistributorCode("" + distributorCode);
                    AppsSettings.getAppsSettings(mContext).setRetailerName("" + retailerName);
                    AppsSettings.getAppsSettings(mContext).setRetailerAddress("" + retailerAddress);
                    AppsSettings.getAppsSettings(mContext).setPhoneNumber("" + phoneNumber);
                    AppsSettings.getAppsSettings(mContext).setPassword("" + password_);
                    AppsSettings.getAppsSettings(mContext).setLoginAlready(true);


                    // The offer download starts only after a successful login. The catch keeps a
                    // failure to start it from turning this login into a false result.
                    try {
                        new SalesInfoTask().execute();
                    } catch (Exception c) {
                    }

                    return true;

                } else {
                    Log.d("LoginActivity_resultt", ":change password in tomcat server:" + mLoginStatus);
                    return false;
                }

            } catch (final Exception e) {
                Log.e("LoginActivity_resultt", "change password in http connection " + e.toString());
                // Any exception during the request or parsing clears the stored login flag and
                // reports failure.
                AppsSettings.getAppsSettings(mContext).setLoginAlready(false);
                return false;
            }

        }
    }


    /**
     * Called from the key listeners, the login button and onBackPressed, each time inside a try
     * that ignores any exception.
     */
    public void closeKeyboard() {
        // this will gice us the view
        // which is currently focus
        // in this layout
        View view = this.getCurrentFocus();

        // if nothing is currently
        // focus then this will protect
        // the app from crash
        if (view != null) {

            // now assign the system
            // service to InputMethodManager
            InputMethodManager manager
                    = (InputMethodManager)
                    getSystemService(
                            Context.INPUT_METHOD_SERVICE);
            manager
                    .hideSoftInputFromWindow(
                            view.getWindowToken(), 0);
        }
    }

    /**
     * Sets the hints and labels from the _bn string resources. convertEnglish does the same with
     * the plain resources, and onCreate picks one by the stored language.
     */
    private void convertBangla() {
        etUsername.setHint("" + getString(R.string.type_phone_number_here_bn));
        etPassword.setHint("" + getString(R.string.type_password_here_bn));
        btnLogin.setText("" + getString(R.string.login_bn));
        btnOffline.setText("" + getString(R.string.offline_bn));
        text.setText(""+getString(R.string.power_by_walton_bn));

    }

    private void convertEnglish() {
        etUsername.setHint("" + getString(R.string.type_phone_number_here));
        etPassword.setHint("" + getString(R.string.type_password_here));
        btnLogin.setText("" + getString(R.string.login));
        btnOffline.setText("" + getString(R.string.offline));
        text.setText(""+getString(R.string.power_by_walton));
    }


    @Override
    public void onBackPressed() {
        try {
            closeKeyboard();
        } catch (Exception c) {
        }


        // For example, the first press moves the count from 0 to 1 and does nothing, and the
        // second reaches 2, resets it to 0 and shows the exit dialog. The superclass is never
        // called, so back alone never closes this screen.
        mBackPressCount++;
        if (mBackPressCount == 2) {
            mBackPressCount = 0;
            closeAlert();

        }


    }

    /**
     * Shows an exit dialog that cannot be cancelled, so only Yes or No closes it.
     */
    private void closeAlert() {
        try {
            final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext).setTitle(" Exit ").setMessage("Are you sure to close?")
                    .setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            try {
                                // finishAffinity closes this activity and those below it in the
                                // task, and System.exit(0) then ends the process. If
                                // finishAffinity throws, finish and exit run alone.
                                finishAffinity();
                                finish();
                                System.exit(0);
                            } catch (Exception e) {
                                finish();
                                System.exit(0);
                            }

                        }
                    }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                        }
                    });
            alertDialogBuilder.show();

        } catch (Exception c) {
        }
    }

    /**
     * Collects the permissions not yet granted, here only the camera, and requests them with code
     * 124. When the camera is already granted, nothing is requested.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void chkPermissions() {
        List<String> permissionNeeded = new ArrayList<String>();
        final List<String> permissionsList = new ArrayList<String>();
        if (!addPermission(permissionsList, android.Manifest.permission.CAMERA))
            permissionNeeded.add("CAMERA");

        if (permissionsList.size() > 0) {
            if (permissionNeeded.size() > 0) {
                // Need Rationale
                String message = "You need to grant access to " + permissionNeeded.get(0);
                for (int i = 1; i < permissionNeeded.size(); i++)
                    message = message + ", " + permissionNeeded.get(i);


                requestPermissions(permissionsList.toArray(new String[permissionsList.size()]),
                        REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
                return;
            }
            requestPermissions(permissionsList.toArray(new String[permissionsList.size()]),
                    REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
            return;
        }
    }

    /**
     * Explains the need for the camera in a dialog that back or an outside touch cannot dismiss.
     * OK requests the permission and then closes the dialog.
     */
    private void alertPermission() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle("" + getString(R.string.permission_title));
            builder.setMessage("" + getString(R.string.permission_allow_message));
            builder.setCancelable(false);
            builder.setPositiveButton("" + getString(R.string.ok), new DialogInterface.OnClickListener() {
                @RequiresApi(api = Build.VERSION_CODES.M)
                public void onClick(DialogInterface dialog, int which) {
                    chkPermissions();
                    dialog.dismiss();


                }
            });
            builder.create();
            builder.show();
        } catch (Exception c) {
        }
    }


    /**
     * Same dialog as alertPermission, built from the Bangla string resources.
     */
    private void alertPermissionBn() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle("" + getString(R.string.permission_title_bn));
            builder.setMessage("" + getString(R.string.permission_allow_message_bn));
            builder.setCancelable(false);
            builder.setPositiveButton("" + getString(R.string.ok_bn), new DialogInterface.OnClickListener() {
                @RequiresApi(api = Build.VERSION_CODES.M)
                public void onClick(DialogInterface dialog, int which) {
                    chkPermissions();
                    dialog.dismiss();


                }
            });
            builder.create();
            builder.show();
        } catch (Exception c) {
        }
    }


    /**
     * Adds the permission to the request list only when it is not granted yet.
     */
    private boolean addPermission(List<String> permissionsList, String permission) {
        if (ActivityCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
        }
        return true;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only code 124 is handled here; any other code goes to the superclass.
        if (requestCode != REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        // Camera is preset to granted so the lookup below finds a value even when the results
        // leave it out. The real results then overwrite it.
        Map<String, Integer> perms = new HashMap<String, Integer>();
        // Initial
        perms.put(android.Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);

        // Fill with actual results from user
        for (int i = 0; i < permissions.length; i++)
            perms.put(permissions[i], grantResults[i]);

        perms.get(android.Manifest.permission.CAMERA).intValue();


    }

}
