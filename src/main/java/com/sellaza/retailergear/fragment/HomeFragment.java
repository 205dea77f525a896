/*
 * Builds the retailer home screen: a banner ad, a scrolling offer text, a table of the user's own
 * sales and winning amounts for each period, and a list of retailers fetched from the server. It
 * also lets the user send a 15-character IMEI, typed in or read by the barcode scanner, to
 * OnlineRegistrationActivity. onCreateView binds the views, asks for camera permission through a
 * dialog, and starts two AsyncTasks unless the static lists already hold data from an earlier
 * view. Each task runs a blocking HTTP GET in one of the postData methods on a worker thread,
 * parses the JSON into a static list, and then binds that list to a new adapter on the main
 * thread. Because the lists and adapters are static, every instance of the fragment shares them,
 * so a recreated view reuses them instead of downloading again.
 */
package com.sellaza.retailergear.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.sellaza.retailergear.R;
import com.sellaza.retailergear.activity.BarCodeScannerActivity;
import com.sellaza.retailergear.activity.OnlineRegistrationActivity;
import com.sellaza.retailergear.adapter.TopFiveAdapter;
import com.sellaza.retailergear.model.OwnActivities;
import com.sellaza.retailergear.model.OwnActivitiesType;
import com.sellaza.retailergear.model.TopFive;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * A simple {@link Fragment} subclass.
 * Use the {@link HomeFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class HomeFragment extends Fragment {

    /**
     * Sent as the User-Agent header on the GET requests built in both postData methods.
     */
    private final String USER_AGENT = "Mozilla/5.0";
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    private static final String TAG_HOME         = "Home";
    public  static final String TITLE            = "Home";
    public static String CURRENT_TAG = TAG_HOME;

    // top five retailers
    public static ArrayList<TopFive> arrayListTopFive = null;


    public AdView adViewContainer;
    public Context mContext;


    // recyclerview
    public static ArrayList<OwnActivities> mownActivitiesList;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Static along with mownActivitiesList, so a new view of the fragment can reattach the
     * existing adapter instead of downloading again; OwnActivites replaces it each time it
     * finishes.
     */
    private static RecyclerView.Adapter adapter;
    public TextView myMarquee;

    TextView tvSalesThisMOnth, tvSalesToday, tvSalesYesterday, tvSalesLast7days, tvSalesLastMOnth, tvSintesiveCurentweek, tvSalesCurentweeak,tvIncentiveyesterday, tvincengtiveToday, tvToday, tvYesterDay, tvThisMOnth, tvLast7days, tvLastMOnth, tvTitleOwnActivity, tvTitleTopFive;
    TextView tvIntesiveTHisMonth, tvIntensiveLast7days, tvIntesiveLastMOnth, tvCurrentWeek;

  public CardView btScanBarCode;
    public LinearLayout lisalesOfferPart;
    LinearLayout liHomeProgress;

    public TextView salesOfferTitle,barcode;
    public EditText etIMEI;
    public Button manuallySent;




    public TextView txtTType,txtTSales, txtTIncentive, tvMyReports, tvOr;
    /**
     * Rebuilt by TopFiveRetailers each time it finishes, and reattached by onCreateView when
     * arrayListTopFive already has entries.
     */
    public static TopFiveAdapter topFiveAdapter;
    ListView listView;
    public TextView txtName, txtAmount, txtInCentive, txtDistrict;
    public RecyclerView my_recycler_view;

    Typeface tyBold, tySmall;
    String responseString;

    /**
     * Passed to requestPermissions in chkPermissions and matched in onRequestPermissionsResult;
     * results with any other code go to the superclass.
     */
    private static final int REQUEST_CODE_ASK_CAMERA_PERMISSION = 222;

    public HomeFragment() {

    }


    /*
     * Use this factory method to create a new instance of
     * this fragment.*/

    public static HomeFragment newInstance() {
        // Sets no arguments Bundle; the fragment reads the phone number, language and offer text
        // from AppsSettings instead.
        return new HomeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_home, container, false);


        // This cached context is used for every AppsSettings lookup, toast and dialog in the
        // fragment.
        mContext = getContext();


        adViewContainer = (AdView) view.findViewById(R.id.adViewContainer);
        AdRequest adRequest = new AdRequest.Builder().build();
        // Start loading the ad in the background.
        adViewContainer.loadAd(adRequest);

        // Must run before convertEnglish or convertBangla and before the top-five block, because
        // it binds tvTitleTopFive and listView, which those use.
        initializa(view);
        String mobileNumber = AppsSettings.getAppsSettings(mContext).getPhoneNumber();
        Log.e("mobile number", mobileNumber);

        // ask for camera permission on Marshmallow or later
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // The dialog leads to chkPermissions, which needs API level M; on older releases
            // camera permission is granted at install time, so no prompt is shown there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // A stored language of "bn" selects the Bangla strings here and in every later
                // language check; any other value selects English.
                if (AppsSettings.getAppsSettings(mContext).getLanguage().equals("bn")){
                    alertPermissionBn();
                }else {
                    alertPermission();
                }
            }
        }

        // closeKeyboard depends on getActivity and on the focused view; any exception is swallowed
        // so that view creation continues.
        try {
            closeKeyboard();
        }catch (Exception e){

        }

        txtTType = (TextView) view.findViewById(R.id.txtTType);
        tvOr = (TextView) view.findViewById(R.id.tvOr);
        txtTIncentive = (TextView) view.findViewById(R.id.txtTIncentive);
        txtTSales = (TextView) view.findViewById(R.id.txtTSales);

// my reports
        tvMyReports = (TextView) view.findViewById(R.id.tvMyReports);
        txtName= (TextView) view.findViewById(R.id.txtName);
        txtAmount= (TextView) view.findViewById(R.id.txtAmount);
        txtInCentive= (TextView) view.findViewById(R.id.txtInCentive);
        txtDistrict= (TextView) view.findViewById(R.id.txtDistrict);


//recyclerview
        my_recycler_view = (RecyclerView) view.findViewById(R.id.my_recycler_view);
        // The row size does not depend on the adapter contents, which lets RecyclerView skip
        // relayout of itself when items change.
        my_recycler_view.setHasFixedSize(true);
        liHomeProgress = (LinearLayout) view.findViewById(R.id.liHomeProgress);
        // use a linear layout manager
        layoutManager = new LinearLayoutManager(getContext());
        my_recycler_view.setLayoutManager(layoutManager);
        my_recycler_view.setItemAnimator(new DefaultItemAnimator());

        RetailerUtils.goToLoginPage(mContext);

        // getting own activites
        try {
            // If data from an earlier view is still in the static list, the existing adapter is
            // refreshed and attached to the new RecyclerView. Only an empty or null list triggers
            // a download, and only when RetailerUtils.checkConn reports a connection.
            if (mownActivitiesList != null && mownActivitiesList.size() > 0) {

                adapter.notifyDataSetChanged();
                my_recycler_view.setAdapter(adapter);
                Log.e("show in araylist", "else try works");

            } else {
                // data download start
                if (!RetailerUtils.checkConn(getActivity())) {
                } else {
                    // The mobile number from AppsSettings is the task's only argument;
                    // doInBackground reads it as arg0[0].
                    new OwnActivites().execute(mobileNumber);
                }
            }

        } catch (Exception e) {
            // If the reuse path throws, for example because adapter has not been created yet, the
            // download is started here instead when a connection exists.
            if (RetailerUtils.checkConn(getActivity())) {
                new OwnActivites().execute(mobileNumber);
            }

        }


        // sales offer area
        lisalesOfferPart=view.findViewById(R.id.lisalesOfferPart);
        myMarquee=view.findViewById(R.id.myMarquee);
        // A marquee TextView scrolls only while it is selected, so setSelected(true) starts the
        // offer text moving.
        myMarquee.setText(AppsSettings.getAppsSettings(mContext).getLatestOffer());
        myMarquee.setSelected(true);
        barcode=view.findViewById(R.id.barcode);
        btScanBarCode=view.findViewById(R.id.btScanBarCode);
        etIMEI=view.findViewById(R.id.etIMEI);
        etIMEI.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Only the key-down of Enter or D-pad center submits, so the matching key-up does
                // not submit a second time. Returning true consumes the event; returning false
                // lets other keys reach the EditText.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER) || (keyCode == KeyEvent.KEYCODE_ENTER))) {
                    try {
                        closeKeyboard();
                    }catch (Exception e){

                    }
                    String imei = etIMEI.getText().toString();
                    if(imei.equalsIgnoreCase("")){



                        if (AppsSettings.getAppsSettings(mContext).getLanguage().equals("bn")){
                            Toast.makeText(mContext,""+getString(R.string.type_imei_bn),Toast.LENGTH_LONG).show();
                        }else {
                            Toast.makeText(mContext,""+getString(R.string.type_imei),Toast.LENGTH_LONG).show();
                        }

                    }else{
                        // The entry must be exactly 15 characters long. For example, a
                        // 14-character entry shows the 15-digit message and opens nothing. The
                        // check counts characters only.
                        if(imei.length()==15) {

                            Intent intent = new Intent(getActivity(), OnlineRegistrationActivity.class);
                            Bundle b = new Bundle();
                            // OnlineRegistrationActivity receives the IMEI under the key
                            // sent_imei; the barcode path in onActivityResult uses the same key.
                            b.putString("sent_imei", imei);
                            intent.putExtras(b);
                            startActivity(intent);

                        }else{
                            if (AppsSettings.getAppsSettings(mContext).getLanguage().equals("bn")){
                                Toast.makeText(mContext,""+getString(R.string.digit_15_bn),Toast.LENGTH_LONG).show();
                            }else {
                                Toast.makeText(mContext,""+getString(R.string.digit_15),Toast.LENGTH_LONG).show();
                            }
                        }
                    }


                    return true;
                }
                return false;
            }
        });


        manuallySent=view.findViewById(R.id.manuallySent);

        // Applies the same empty and 15-character checks as the Enter key handler, but from the
        // submit button, and without closing the keyboard first.
        manuallySent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String imei = etIMEI.getText().toString();
                if(imei.equalsIgnoreCase("")){



                    if (AppsSettings.getAppsSettings(mContext).getLanguage().equals("bn")){
                        Toast.makeText(mContext,""+getString(R.string.type_imei_bn),Toast.LENGTH_LONG).show();
                    }else {
                        Toast.makeText(mContext,""+getString(R.string.type_imei),Toast.LENGTH_LONG).show();
                    }

                }else{
                    if(imei.length()==15) {

                        Intent intent = new Intent(getActivity(), OnlineRegistrationActivity.class);
                        Bundle b = new Bundle();
                        b.putString("sent_imei", imei);
                        intent.putExtras(b);
                        startActivity(intent);

                    }else{
                        if (AppsSettings.getAppsSettings(mContext).getLanguage().equals("bn")){
                            Toast.makeText(mContext,""+getString(R.string.digit_15_bn),Toast.LENGTH_LONG).show();
                        }else {
                            Toast.makeText(mContext,""+getString(R.string.digit_15),Toast.LENGTH_LONG).show();
                        }
                    }
                }

            }
        });


        btScanBarCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Permission is checked again on each tap because the user may have refused the
                // startup dialog or revoked access later; 1001 is the request code that
                // onActivityResult matches.
                int result= ContextCompat.checkSelfPermission(mContext,Manifest.permission.CAMERA);
                if(result== PackageManager.PERMISSION_GRANTED){
                    // Launch Barcode Scanner Activity
                    Intent bar_Code_Intent=new Intent(getActivity(), BarCodeScannerActivity.class);
                    startActivityForResult(bar_Code_Intent, 1001);
                }else {
                    if (AppsSettings.getAppsSettings(mContext).getLanguage().equals("bn")){
                        RetailerAlert.btnYellow(mContext,""+getString(R.string.camera_permission_not_allowed_bn));
                    }else {
                        RetailerAlert.btnYellow(mContext,""+getString(R.string.camera_permission_not_allowed));
                    }

                }


            }
        });

        // This call comes after barcode, manuallySent and the header TextViews are bound, because
        // both language methods set text on them and would fail on unbound fields.
        if (AppsSettings.getAppsSettings(mContext).getLanguage().equals("bn")){
            convertBangla();
        }else {
            convertEnglish();
        }

        // getting top five retailers
        try {
            // A null list makes size() throw before the null test is reached, so in that case the
            // catch block is what starts the first download.
            if (arrayListTopFive.size() > 0 && arrayListTopFive != null) {
                topFiveAdapter.notifyDataSetChanged();
                listView.setAdapter(topFiveAdapter);
            } else {
                // data download start
                if (!RetailerUtils.checkConn(getActivity())) {
                } else {
                    new TopFiveRetailers().execute();
                }
            }

        } catch (Exception e) {
            if (RetailerUtils.checkConn(getActivity())) {
                new TopFiveRetailers().execute();
            }

        }

        return view;
    }

    /**
     * Binds the list view, IMEI field and reports title, and loads two condensed Roboto fonts from
     * assets. Only the bold italic one is applied, to the list title; the other is kept in
     * tySmall.
     */
    private void initializa(View mView) {
        listView= (ListView) mView.findViewById(R.id.listTopFive);
        tyBold = Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/Roboto-BoldCondensedItalic.ttf");
        tySmall=Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/Roboto-BoldCondensed.ttf");

        tvTitleTopFive = (TextView) mView.findViewById(R.id.tvTitleTopFive);
        tvTitleTopFive.setTypeface(tyBold);

        etIMEI=mView.findViewById(R.id.etIMEI);

        tvMyReports=mView.findViewById(R.id.tvMyReports);
    }

    /**
     * Sets every translatable label from the English resources. convertBangla mirrors it with the
     * _bn resources, so a label added to one must be added to both.
     */
    private void convertEnglish(){
        etIMEI.setHint(""+getString(R.string.type_imei_here));
        manuallySent.setText(""+getString(R.string.submit));
        barcode.setText(""+getString(R.string.barcode));
        tvTitleTopFive.setText(""+getString(R.string.top_five_retailers));
        txtName.setText(""+getString(R.string.name));
        txtAmount.setText(""+getString(R.string.sales));
        txtInCentive.setText(""+getString(R.string.incen));
        txtDistrict.setText(""+getString(R.string.dist));
        tvMyReports.setText(""+getString(R.string.own_acitivies));
        txtTIncentive.setText(""+getString(R.string.incentive));
        txtTType.setText(""+getString(R.string.type));
        txtTSales.setText(""+getString(R.string.sales));
        tvOr.setText(""+getString(R.string.txt_or));


    }

    private void convertBangla(){
        etIMEI.setHint(""+getString(R.string.type_imei_here_bn));
        manuallySent.setText(""+getString(R.string.submit_bn));
        barcode.setText(""+getString(R.string.barcode_bn));
        tvTitleTopFive.setText(""+getString(R.string.top_five_retailers_bn));
        txtName.setText(""+getString(R.string.name_bn));
        txtAmount.setText(""+getString(R.string.sales_bn));
        txtInCentive.setText(""+getString(R.string.incen_bn));
        txtDistrict.setText(""+getString(R.string.dist_bn));
        tvMyReports.setText(""+getString(R.string.own_acitivies_bn));
        txtTIncentive.setText(""+getString(R.string.incentive_bn));
        txtTType.setText(""+getString(R.string.type_bn));
        txtTSales.setText(""+getString(R.string.sales_bn));
        tvOr.setText(""+getString(R.string.txt_or_bn));

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1001 from the barcode scanner is handled; a scan that does not end with
        // RESULT_OK leaves without opening registration.
        switch (requestCode){
            case 1001:
                if (resultCode != Activity.RESULT_OK) {
                    break;
                }
                String resultFromBarcode= "";
                // A null data Intent throws here and is ignored, leaving the empty string; a
                // missing result extra gives null. Unlike typed input, the scanned value is not
                // checked for 15 characters before it is sent.
                try {
                    resultFromBarcode = data.getStringExtra("result");

                } catch (Exception e){
                }
                // open online registration with the scanned IMEI
                Intent intent = new Intent(getActivity(), OnlineRegistrationActivity.class);
                Bundle b = new Bundle();
                b.putString("sent_imei", resultFromBarcode);
                intent.putExtras(b);
                startActivity(intent);
                break;
        }
    }

    public void closeKeyboard()
    {
        // Hides the soft keyboard for whichever view has focus, and does nothing when no view is
        // focused. It throws when the fragment has no activity, which is why every caller wraps it
        // in try/catch.
        View view = getActivity().getCurrentFocus();
        if (view != null)
        {
            InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Closes the keyboard again when the fragment returns to the front, for example after the
        // registration or scanner activity finishes.
        try{
            closeKeyboard();
        }catch (Exception e) {
        }

    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void chkPermissions() {

        // Collects the permissions still denied (only CAMERA here) and asks the system for them
        // with REQUEST_CODE_ASK_CAMERA_PERMISSION; the answer arrives in
        // onRequestPermissionsResult. When nothing is missing, no request is made.
        List<String> permissionsNeeded = new ArrayList<String>();

        final List<String> permissionsList = new ArrayList<String>();
        if (!addPermission(permissionsList, Manifest.permission.CAMERA))
            permissionsNeeded.add("CAMERA");

        if (permissionsList.size() > 0) {
            if (permissionsNeeded.size() > 0) {
                String message = "You need to grant access to " + permissionsNeeded.get(0);
                for (int i = 1; i < permissionsNeeded.size(); i++)
                    message = message + ", " + permissionsNeeded.get(i);

                requestPermissions(permissionsList.toArray(new String[permissionsList.size()]),
                        REQUEST_CODE_ASK_CAMERA_PERMISSION);
                return;
            }
            requestPermissions(permissionsList.toArray(new String[permissionsList.size()]),
                    REQUEST_CODE_ASK_CAMERA_PERMISSION);
            return;
        }
    }

    /**
     * Shows a non-cancelable dialog explaining the camera need. Its only button calls
     * chkPermissions, so the system prompt appears only after the user taps it. Errors while
     * building or showing the dialog are swallowed. alertPermissionBn is the same with Bangla
     * strings.
     */
    private void alertPermission(){
        try{
            AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
            alert.setTitle(""+getString(R.string.permission_title));
            alert.setMessage(""+getString(R.string.permission_allow_message));
            alert.setCancelable(false);
            alert.setPositiveButton(""+getString(R.string.ok), new DialogInterface.OnClickListener() {
                @RequiresApi(api = Build.VERSION_CODES.M)
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    chkPermissions();
                    dialog.dismiss();
                }
            });


            alert.create();
            alert.show();
        }catch(Exception e){

        }

    }

    private void alertPermissionBn(){
        try{
            AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
            alert.setTitle(""+getString(R.string.permission_title_bn));
            alert.setMessage(""+getString(R.string.permission_allow_message_bn));
            alert.setCancelable(false);
            alert.setPositiveButton(""+getString(R.string.ok_bn), new DialogInterface.OnClickListener() {
                @RequiresApi(api = Build.VERSION_CODES.M)
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    chkPermissions();
                    dialog.dismiss();
                }
            });


            alert.create();
            alert.show();
        }catch(Exception e){

        }

    }

    /**
     * Appends the permission to permissionsList only when it is not yet granted.
     */
    private boolean addPermission(List<String> permissionsList, String permission) {
        if (ActivityCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_CAMERA_PERMISSION: {
                // The map starts with CAMERA marked as granted. If the request is interrupted and
                // both arrays arrive empty, no denial alert is shown; otherwise the real result
                // overwrites this entry.
                Map<String, Integer> perms = new HashMap<>();
                // Initial
                perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);

                // Fill with results
                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);
                // Check for CAMERA
                if (perms.get(Manifest.permission.CAMERA)
                                 != PackageManager.PERMISSION_GRANTED) {

                    // Camera permission denied
                    if (AppsSettings.getAppsSettings(mContext).getLanguage().equals("bn")){
                        RetailerAlert.btnYellow(mContext,""+getString(R.string.camera_permission_not_allowed_bn));
                    }else {
                        RetailerAlert.btnYellow(mContext,""+getString(R.string.camera_permission_not_allowed));
                    }

                }
            }
            break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    /**
     * Runs on the worker thread. It sends a GET with the mobile number as a query parameter and
     * expects a JSON object with the arrays today, yesterday, lastSeven, thisMonth and lastMonth.
     * Each element becomes an OwnActivities with ids 0 to 4 in that order, so the list order is
     * the display order. It returns true only when all five arrays parse.
     */
    public boolean postData(String mobileNumber)
    {
        try {

            HttpClient client = HttpClientBuilder.create().build();
            AppsSettings.getAppsSettings(mContext).getDistributorCode();
            String url="http://mapi.retailer-api.example/retailer/api/Own"+"?mobileNumber="+mobileNumber;
            Log.e("url",url);

            HttpGet request = new HttpGet(url);



            Log.d("LoginActivity_resultt", ":line:url:"+url);
            // add header
            request.addHeader("User-Agent", USER_AGENT);
            // The static list is replaced before the request, so a failed request leaves an empty
            // list, not older data, for onPostExecute to show.
            mownActivitiesList = new ArrayList<>();
            HttpResponse response = client.execute(request);
            if (mownActivitiesList!=null && mownActivitiesList.size()>0){
                mownActivitiesList.clear();
            }
            Log.e("LoginActivity_resultt", ":line:response:" + response);
            // The body is decoded as UTF-8 whatever charset the response declares.
            String responseString = EntityUtils.toString(response.getEntity(), "UTF-8");

             JSONObject jsonObject = new JSONObject(responseString);

            Log.e("LoginActivity_resultt","jsonObject:"+jsonObject.toString());
            // getJSONArray throws JSONException when a key is missing. Entries already added from
            // earlier arrays stay in the list, the method returns false, and onPostExecute still
            // displays them.
            JSONArray jsonArray_0 = jsonObject.getJSONArray("today");


            Log.d("LoginActivity_resultt","jsonArray:"+jsonArray_0.toString());

            for (int i = 0; i < jsonArray_0.length(); i++) {

                JSONObject obj = jsonArray_0.getJSONObject(i);

                String todaySell = obj.getString("totalSell");
                String todayWinningAmount  = obj.getString("totalWinningAmount");

                // Every element of the today array gets id 0 and the label today, so several
                // elements produce several today rows.
                mownActivitiesList.add(new OwnActivities(0, "today", new OwnActivitiesType(todaySell,todayWinningAmount)));
                Log.d("LoginActivity_resultt","::id:0, type:today, todaySell:" + todaySell +",todayWinningAmount:" + todayWinningAmount );


            }


            JSONArray jsonArray_1 = jsonObject.getJSONArray("yesterday");
            for (int i = 0; i < jsonArray_1.length(); i++) {
                JSONObject obj = jsonArray_1.getJSONObject(i);

                String yesterdaytotalSell = obj.getString("totalSell");
                String yesterdaytotalWinningAmount = obj.getString("totalWinningAmount");

                mownActivitiesList.add(new OwnActivities(1, "yesterday", new OwnActivitiesType(yesterdaytotalSell,yesterdaytotalWinningAmount)));
            }

            JSONArray jsonArray_2 = jsonObject.getJSONArray("lastSeven");
            for (int i = 0; i < jsonArray_2.length(); i++) {
                JSONObject obj = jsonArray_2.getJSONObject(i);

                String last7daystotalSell = obj.getString("totalSell");
                String last7daystotalWinningAmount= obj.getString("totalWinningAmount");

                mownActivitiesList.add(new OwnActivities(2, "lastSeven", new OwnActivitiesType(last7daystotalSell,last7daystotalWinningAmount)));
            }

            JSONArray jsonArray_3 = jsonObject.getJSONArray("thisMonth");
            for (int i = 0; i < jsonArray_3.length(); i++) {
                JSONObject obj = jsonArray_3.getJSONObject(i);

                String currentmotalSell = obj.getString("totalSell");
                String currentmotalWinningAmount = obj.getString("totalWinningAmount");

                mownActivitiesList.add(new OwnActivities(3, "thisMonth", new OwnActivitiesType(currentmotalSell,currentmotalWinningAmount)));
            }

            JSONArray jsonArray_4 = jsonObject.getJSONArray("lastMonth");
            for (int i = 0; i < jsonArray_4.length(); i++) {
                JSONObject obj = jsonArray_4.getJSONObject(i);

                String lastMonthTotalSell = obj.getString("totalSell");
                String lastMonthTotalWinningAmount = obj.getString("totalWinningAmount");

                mownActivitiesList.add(new OwnActivities(4, "lastMonth", new OwnActivitiesType(lastMonthTotalSell,lastMonthTotalWinningAmount)));
            }

            return true;

        } catch (ClientProtocolException e) {
            Log.d("LoginActivity_resultt", ":line:ClientProtocolException:");


        } catch (IOException io) {
            Log.d("LoginActivity_resultt", ":line:IOException:");
        }
        catch (JSONException j) {
            Log.d("LoginActivity_resultt", ":line:JSONException:"+j.toString());
            j.printStackTrace();
        }

        return false;
    }

    /**
     * Fetches a JSON array of retailers. Each element needs retailerName, totalSell,
     * totalWinningAmount and district; a missing key stops parsing with a JSONException, and the
     * entries read so far are kept. An empty array gives an empty list and still returns true.
     */
    public boolean postData()
    {
        try {
            HttpClient client = HttpClientBuilder.create().build();
            HttpGet request = new HttpGet("http://mapi.retailer-api.example/retailer/api/GetLastFifteen");

            // add header
            request.addHeader("User-Agent", USER_AGENT);
            // Reset before the request, so a failure leaves an empty list for onPostExecute to
            // bind.
            arrayListTopFive= new ArrayList<>();

            HttpResponse response = client.execute(request);
            Log.d("LoginActivity_resultt", ":line:response:"+response);
            String responseString = EntityUtils.toString(response.getEntity(), "UTF-8");

            JSONArray jsonarray = new JSONArray(responseString);
            Log.d("LoginActivity_resultt", ":line:jsonarray:"+jsonarray.length()+", responseString:"+responseString+", /n and url:http://mapi.retailer-api.example/retailer/api/GetLastFifteen");
            if (jsonarray.length() != 0) {
                for (int i = 0; i < jsonarray.length(); i++) {

                    TopFive topFiveRetailers= new TopFive();
                    JSONObject jsonObject = jsonarray.getJSONObject(i);

                    String retailerName = jsonObject.getString("retailerName");
                    String totalSell = jsonObject.getString("totalSell");
                    String totalWinningAmount = jsonObject.getString("totalWinningAmount");
                    String district= jsonObject.getString("district");

                    topFiveRetailers.setDistrict(district);
                    topFiveRetailers.setIncentiveAmount(totalWinningAmount);
                    topFiveRetailers.setName(retailerName);
                    topFiveRetailers.setSalesAmount(totalSell);
                    try {
                        arrayListTopFive.add(topFiveRetailers);
                    }catch (Exception e){
                    }

                }

            }

            return true;

        } catch (ClientProtocolException e) {
            Log.d("LoginActivity_resultt", ":line:ClientProtocolException:");
        } catch (IOException io) {
            Log.d("LoginActivity_resultt", ":line:IOException:");
        }
        catch (JSONException j) {
            Log.d("LoginActivity_resultt", ":line:JSONException:"+j.toString());
            j.printStackTrace();
        }

        return false;
    }
    /**
     * Runs postData() off the main thread, then binds arrayListTopFive to listView on the main
     * thread. The list is shown whatever the boolean result is.
     */
    public class TopFiveRetailers extends AsyncTask<String, Void, Boolean> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Boolean doInBackground(String... arg0) {

            // Relaxes StrictMode on this worker thread, so its blocking network call is not
            // reported as a policy violation.
            StrictMode.ThreadPolicy policy =

                    new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            try {

                // Runtime exceptions that postData does not catch are logged here and turned into
                // false.
                return postData();

            } catch (Exception e) {
                Log.e("LoginActivity_resultt",
                        "Error in http connection " + e.toString());
            }
            return false;
        }


        @Override
        protected void onPostExecute(Boolean result) {

            // getActivity is null once the fragment is detached, so a late result is dropped
            // instead of building an adapter without a context.
            if (getActivity() != null) {
                topFiveAdapter = new TopFiveAdapter(getActivity(), arrayListTopFive);
                listView.setAdapter(topFiveAdapter);
                topFiveAdapter.notifyDataSetChanged();

            }

        }
    }

    /**
     * Shows liHomeProgress, runs postData(mobileNumber) with the number passed to execute, then
     * binds a new CustomAdapter over mownActivitiesList and hides the progress view.
     */
    public class OwnActivites extends AsyncTask<String, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            liHomeProgress.setVisibility(View.VISIBLE);
        }

        @Override
        protected Boolean doInBackground(String... arg0) {

            StrictMode.ThreadPolicy policy =

                    new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            try {

                // execute must be given the mobile number; called with no argument, arg0[0] throws
                // and the task returns false.
                String mobileNumber = arg0[0];

                return postData(mobileNumber);
            } catch (Exception e) {
                Log.e("LoginActivity_resultt",
                        "Error in http connection " + e.toString());
            }
            return false;
        }




        @Override
        protected void onPostExecute(Boolean result) {
            Log.e("LoginActivity_resultt", ":line:response:mSalesList,mSalesList:"+ mownActivitiesList.size());

            // A new adapter is built over the static list on every run and stored in the static
            // field that onCreateView reuses.
            adapter = new CustomAdapter(mownActivitiesList);
            my_recycler_view.setAdapter(adapter);

            if (!result) {
            } else {
            }

            // INVISIBLE hides the progress layout but keeps its space, unlike GONE.
            liHomeProgress.setVisibility(View.INVISIBLE);

        }
    }


    /**
     * Displays each OwnActivities as one sales_item row. It keeps a reference to the list it is
     * given, so changes to mownActivitiesList appear after notifyDataSetChanged.
     */
    public class CustomAdapter extends RecyclerView.Adapter<CustomAdapter.MyViewHolder> {

        private ArrayList<OwnActivities> dataSet;

        /**
         * Holds the three row TextViews so that findViewById runs once per created row, not on
         * every bind.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {

            TextView txtDate;
            TextView txtIMEI;
            TextView txtModel;


            public MyViewHolder(View itemView) {
                super(itemView);

                this.txtDate = (TextView) itemView.findViewById(R.id.txtDate);
                this.txtIMEI = (TextView) itemView.findViewById(R.id.txtIMEI);
                this.txtModel = (TextView) itemView.findViewById(R.id.txtModel);


            }
        }

        public CustomAdapter(ArrayList<OwnActivities> data) {
            this.dataSet = data;
        }

        @Override
        public CustomAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.sales_item, parent, false);
            // Create a new ViewHolder and initialize its views
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int listPosition) {

            TextView txtDate = holder.txtDate;
            TextView txtIMEI = holder.txtIMEI;
            TextView txtModel = holder.txtModel;

            // txtDate gets the period label, txtModel the total sell and txtIMEI the winning
            // amount, each with a TK suffix. For example, a today entry with 1200 and 50 shows
            // today, 1200 TK and 50 TK.
            txtDate.setText(dataSet.get(listPosition).getType());
            txtModel.setText(dataSet.get(listPosition).getOwnActivitiesType().getTotalSell() +" TK");
            txtIMEI.setText(dataSet.get(listPosition).getOwnActivitiesType().getTotalWinningAmount() + " TK");


        }

        @Override
        public int getItemCount() {
            // The count is read from the shared list on every call, so it follows
            // mownActivitiesList as it changes.
            return dataSet.size();
        }
    }
}
