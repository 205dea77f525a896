/*
 * Shows a retailer's IMEI-wise sales report, plus a per-model summary, for one chosen model or for
 * all models over a date range. On creation the view wires its widgets, fetches the model list in
 * a background task for the autocomplete field, and sets up date fields that open pickers.
 * Pressing OK checks connectivity, a model choice and a 0 to 60 day range. It then calls
 * getALlReport, which requests the rows asynchronously and fills two RecyclerViews through
 * CustomAdapter and CustomAdapterSummarize. The fields mSelectModel, mStartDate, mEndDate and
 * arrayListReportPanel carry state between the listeners, the request and the search box, which
 * filters the last loaded rows in memory.
 */
package com.sellaza.retailergear.fragment;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.sellaza.retailergear.R;
import com.sellaza.retailergear.model.BothReport;
import com.sellaza.retailergear.model.ReportPanel;
import com.sellaza.retailergear.model.ReportSummary;
import com.sellaza.retailergear.model.Summary;
import com.sellaza.retailergear.utils.ApiInterface;
import com.sellaza.retailergear.utils.AppsSettings;
import com.sellaza.retailergear.utils.RetailerAlert;
import com.sellaza.retailergear.utils.RetailerUtils;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.client.ClientProtocolException;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.methods.HttpGet;
import cz.msebera.android.httpclient.impl.client.HttpClientBuilder;
import cz.msebera.android.httpclient.util.EntityUtils;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class CombineReportFragment extends Fragment {
    public static final String TITLE = "Reports";
    /**
     * Static, so it belongs to the class rather than to one fragment instance; it is replaced by a
     * new CustomAdapter on each load and on each search change.
     */
    private static RecyclerView.Adapter adapter;
    public Context mContext;
    public AutoCompleteTextView actSingleModel;
    public ArrayList<String> mModelList = new ArrayList<>();
    /**
     * Sentinel value "none" means no model has been chosen yet, and the OK handler refuses to send
     * a request while it holds. An empty string means all models and is set by checking cbAll. Any
     * other value is a name picked from the autocomplete dropdown.
     */
    public String mSelectModel = "none";
    public TextView txtSelectModel;
    public RecyclerView my_recycler_view, my_recycler_view_summarize;
    public TextView txtReportPanel, txtReportSummarize;
    public Button actionOK;
    public AdView adViewContainer;
    /**
     * Reset to a fresh empty list before each report request, and only read by a log line in the
     * search filter.
     */
    public ArrayList<BothReport> mBothReportList;
    public TextView startDateTitle, endDateTitle;
    public CheckBox cbAll;
    public EditText etSearch;
    private TextView txtOr;
    /**
     * Created in onCreateView, then replaced by a new dialog each time getALlReport runs; both the
     * success and failure callbacks dismiss the current instance.
     */
    ProgressDialog progressDialog;
    String searchModel;
    int count = 0;
    public ArrayList<ReportSummary> mReportSummaryList;
    private EditText etSearchSummarize;
    private EditText etStartDate, etEndDate;
    /**
     * Copied from the start date field when OK is pressed and embedded as-is in the report URL, so
     * it keeps the dd/MM/yyyy text form.
     */
    private String mStartDate;
    private String mEndDate;
    /**
     * Built with an en_US locale so the picker callbacks write ASCII digits in dd/MM/yyyy form,
     * the same pattern the OK handler parses back.
     */
    private SimpleDateFormat dateFormatter;
    private DatePickerDialog fromDatePickerDialog;
    private DatePickerDialog toDatePickerDialog;
    private TextView tvSellTotal;
    private TextView txtSellTotal;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Full row list from the last report response; the search box always filters from this list,
     * so clearing the query restores every row.
     */
    private ArrayList<ReportPanel> arrayListReportPanel;
    private RecyclerView.Adapter adapterSummarize;
    /**
     * Summary rows shown in the second RecyclerView, taken from the summary carried by the
     * response rows.
     */
    private List<Summary> arrayListSummary;

    /**
     * Field rather than local, so its value persists across report requests made by the same
     * fragment instance.
     */
    Double totalSell = 0.0;
    int salesCount = 0;
    int totalCount = 0;

    /**
     * Sent as the User-Agent header on the blocking model-list GET request.
     */
    private final String USER_AGENT = "Mozilla/5.0";

    /* characters left unescaped when encoding the report url */
    private static final String ALLOWED_URI_CHARS = "@#&=*+-_.,:!?()/~'%";


    public static CombineReportFragment newInstance() {
        return new CombineReportFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_both_report, container, false);

        mContext = getContext();

        arrayListReportPanel = new ArrayList<>();
        arrayListSummary = new ArrayList<>();
        progressDialog = new ProgressDialog(getActivity());
        cbAll = (CheckBox) view.findViewById(R.id.cbAll);
        etSearch = (EditText) view.findViewById(R.id.etSearch);
        etSearch.setVisibility(View.GONE);
        txtOr = (TextView) view.findViewById(R.id.txtOr);

        mReportSummaryList = new ArrayList<>();
        arrayListSummary = new ArrayList<>();
        etSearchSummarize = (EditText) view.findViewById(R.id.etSearchSummarize);
        etSearchSummarize.setVisibility(View.GONE);
        //report
        txtReportPanel = (TextView) view.findViewById(R.id.txtReportPanel);
        txtReportSummarize = (TextView) view.findViewById(R.id.txtReportSummarize);


        actSingleModel = (AutoCompleteTextView) view.findViewById(R.id.actSingleModel);
        mBothReportList = new ArrayList<>();

        /* get model list*/
        if (RetailerUtils.checkConn(mContext)) {
            // The model list is fetched only when a connection is available; otherwise the
            // autocomplete field gets no adapter and no selection listener, so mSelectModel can
            // then only leave "none" through cbAll.
            new GetModelListTask().execute();
        }



        // Checking All clears and disables the model field and sets mSelectModel to "", so the
        // request sends an empty model parameter. Unchecking sets it back to "none", so a model
        // must be picked again before OK will proceed.
        cbAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {

                    mSelectModel = "";
                    actSingleModel.setText("");
                    actSingleModel.setEnabled(false);

                } else {
                    actSingleModel.setEnabled(true);
                    mSelectModel = "none";

                }
            }
        });
        txtSelectModel = (TextView) view.findViewById(R.id.txtSelectModel);
        startDateTitle = (TextView) view.findViewById(R.id.startDateTitle);
        endDateTitle = (TextView) view.findViewById(R.id.endDateTitle);

        adViewContainer=view.findViewById(R.id.adViewContainer);
        AdRequest adRequest=new AdRequest.Builder().build();
        adViewContainer.loadAd(adRequest);

        // Shared by dateFormatter; the initial field text below is formatted by Android's
        // DateFormat instead.
        Locale locale=new Locale("en","US");

        //date picker
        dateFormatter = new SimpleDateFormat("dd/MM/yyyy", locale);

        long date = System.currentTimeMillis();
        // Both date fields start at today's date, which on its own gives a 0-day range and is
        // accepted.
        CharSequence sdd = DateFormat.format("dd/MM/yyyy", date);

        etStartDate = (EditText) view.findViewById(R.id.etStartDate);
        etStartDate.setText("" +sdd);
        // TYPE_NULL keeps the soft keyboard from opening, so dates are entered only through the
        // picker dialogs set up in setDateTimeField.
        etStartDate.setInputType(InputType.TYPE_NULL);
        etStartDate.requestFocus();

        etEndDate = (EditText) view.findViewById(R.id.etEndDate);
       etEndDate.setText("" + sdd);
        etEndDate.setInputType(InputType.TYPE_NULL);


        // Must run after both date fields are found, because it attaches touch listeners to them
        // and builds the dialogs those listeners show.
        setDateTimeField();


        actionOK = (Button) view.findViewById(R.id.actionOK);


        actionOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                closeKeyboard();
                if (RetailerUtils.checkConn(mContext)) {

                    // Blocks the request until the user either picks a model from the dropdown or
                    // checks All.
                    if (mSelectModel.equals("none")) {
                        RetailerAlert.btnYellow(mContext, "Please Select Model");
                    } else {
                        long days = -1;
                        // Parses with the default locale. If either field fails to parse, the
                        // ParseException is caught and days stays -1, which falls into the
                        // out-of-range branch below.
                        SimpleDateFormat dates = new SimpleDateFormat("dd/MM/yyyy");
                        mStartDate = etStartDate.getText().toString();
                        mEndDate = etEndDate.getText().toString();

                        if (!mStartDate.equalsIgnoreCase("") && !mEndDate.equalsIgnoreCase("")) {

                            try {
                                Date fromDate = dates.parse(mStartDate);
                                Date toDate = dates.parse(mEndDate);
                                long difference = toDate.getTime() - fromDate.getTime();
                                // The millisecond difference is truncated to whole days. For
                                // example, an end date 60 days after the start gives 60 and is
                                // accepted, 61 days is rejected, and an end date before the start
                                // gives a negative count, which is also rejected.
                                days = (TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS));


                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            // reports cover at most 60 days, from the start date forward
                            if (days >= 0 && days <= 60) {
                                try {
                                    // Replaced before the request starts; the rows actually
                                    // displayed come back through arrayListReportPanel in the
                                    // callback.
                                    mBothReportList = new ArrayList<>();
                                    // Any exception thrown while building or enqueuing the request
                                    // is swallowed, so the click simply ends without a message.
                                    getALlReport();
                                } catch (Exception exception) {

                                }
                            } else {

                                if (AppsSettings.getAppsSettings(mContext).getLanguage().equals("bn")) {
                                    Toast.makeText(mContext, ""+ getString(R.string.report_60_bn), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(mContext, ""+ getString(R.string.report_60), Toast.LENGTH_SHORT).show();
                                }

                            }

                        } else {
                            // Empty date fields show the same range message as an out-of-range or
                            // unparsable date.
                            if (AppsSettings.getAppsSettings(mContext).getLanguage().equals("bn")) {

                                Toast.makeText(mContext, ""+ getString(R.string.report_60_bn), Toast.LENGTH_SHORT).show();

                            } else {

                                Toast.makeText(mContext, ""+ getString(R.string.report_60), Toast.LENGTH_SHORT).show();

                            }


                        }


                    }


                } else {
                    // With no connection, an alert in the stored language is shown and no request
                    // is made.
                    if (AppsSettings.getAppsSettings(mContext).getLanguage().equals("bn")) {
                        RetailerAlert.internetAlertBn(mContext);
                    } else {
                        RetailerAlert.internetAlert(mContext);
                    }

                }
            }
        });


        /* start panel*/
        my_recycler_view = (RecyclerView) view.findViewById(R.id.my_recycler_view);
        // Fixed size lets the RecyclerView skip re-measuring itself when adapter contents change.
        my_recycler_view.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getContext());
        my_recycler_view.setLayoutManager(layoutManager);
        my_recycler_view.setItemAnimator(new DefaultItemAnimator());


        /*SUMMARIZE*/
        my_recycler_view_summarize = (RecyclerView) view.findViewById(R.id.my_recycler_view_summarize);
        my_recycler_view_summarize.setHasFixedSize(true);
        // The layoutManager field is reassigned because each RecyclerView needs its own
        // LinearLayoutManager instance; after this line the field refers to the summary list's
        // manager.
        layoutManager = new LinearLayoutManager(getContext());
        my_recycler_view_summarize.setLayoutManager(layoutManager);
        my_recycler_view_summarize.setItemAnimator(new DefaultItemAnimator());




        // Static labels are set once here from the stored language; row labels are chosen again on
        // each bind inside the adapters.
        if (AppsSettings.getAppsSettings(mContext).getLanguage().equals("bn")) {
            convertBangla();
        } else {
            convertEnglish();
        }



        /*close the keyboard when enter is pressed*/

        etSearch.setOnKeyListener(new View.OnKeyListener() {

            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down edge of Enter is consumed, which hides the keyboard; returning
                // false for every other key lets normal typing continue.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                    closeKeyboard();
                    return true;
                }
                return false;
            }
        });
        etSearchSummarize.setOnKeyListener(new View.OnKeyListener() {

            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                    closeKeyboard();
                    return true;
                }
                return false;
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering starts at two characters. Anything shorter, including clearing the
                // box, rebinds the full arrayListReportPanel.
                if (etSearch.getText().toString().length() >= 2) {
                    String mSalesAmount, mModel, mImei, mDate, mCommonSearch;

                    mCommonSearch = etSearch.getText().toString();

                    Log.d("LoginActivity_resultt", ":after search if:response:mSalesAmount:mCommonSearch:" + mCommonSearch);

                    ArrayList<ReportPanel> tempList = new ArrayList<>();

                    for (ReportPanel oneReportPanelModel : arrayListReportPanel) {
                        String mIncentive1 = null;
                        String mIncentive2 = null;


                        // Each field is turned into a string by concatenation, so a null value
                        // becomes the text "null" rather than throwing. If a getter throws, the
                        // fallback values stand in for that row.
                        try {
                            mSalesAmount = oneReportPanelModel.getSalesAmount() + "";
                            mModel = oneReportPanelModel.getModelName();
                            mImei = oneReportPanelModel.getImei() + "";
                            mDate = oneReportPanelModel.getDate() + "";
                            mIncentive1 = oneReportPanelModel.getIncentive1() + "";
                            mIncentive2 = oneReportPanelModel.getIncentive2() + "";

                        } catch (Exception e) {

                            mModel = null;
                            mImei = "eee";
                            mDate ="eee";
                            mSalesAmount = "eee";
                        }
                        Log.d("LoginActivity_resultt", ":after search if:response:mSalesAmount:jjjjjjjjjjjjjjjj:" + mSalesAmount);


                        // Only the model name is matched case-insensitively; the other fields are
                        // plain substring matches. For example, typing "12" keeps rows whose IMEI,
                        // sales amount, date or either incentive contains "12" anywhere.
                        if (oneReportPanelModel.getModelName().toLowerCase().contains(mCommonSearch.toLowerCase()) || mModel.contains(mCommonSearch) || mImei.contains(mCommonSearch) || mSalesAmount.contains(mCommonSearch) || mDate.contains(mCommonSearch) || mIncentive1.contains(mCommonSearch)  || mIncentive2.contains(mCommonSearch) ) {
                            // The filtered list holds the same ReportPanel objects as the full
                            // list; nothing is copied.
                            tempList.add(oneReportPanelModel);


                            Log.d("LoginActivity_resultt1", ":after search if:response:filteredList:" + tempList.size());

                        } else {
                            Log.d("LoginActivity_resultt1", ":after search else:response:filteredList:" + tempList.size());

                        }
                    }

                    Log.d("LoginActivity_resultt", ":after search:response:mBothReportList:" + mBothReportList.size() + ", filteredList:size:" + tempList.size());

                    // A new adapter is built and attached on every text change rather than
                    // updating the existing one.
                    adapter = new CustomAdapter(tempList);
                    adapter.notifyDataSetChanged();
                    my_recycler_view.setAdapter(adapter);
                } else {
                    adapter = new CustomAdapter(arrayListReportPanel);
                    adapter.notifyDataSetChanged();
                    my_recycler_view.setAdapter(adapter);
                }


            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.e("sssssssss", String.valueOf(s));

            }
        });


        return view;
    }

    /**
     * Each date field shows its picker when touched; returning true consumes the touch so the
     * field itself does not take the event. Both dialogs open on the current date, and each writes
     * the chosen date back through dateFormatter.
     */
    private void setDateTimeField() {
        etStartDate.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The dialog is created further down in this method; that is safe because the
                // listener can only run after setDateTimeField has returned.
                fromDatePickerDialog.show();
                return true;
            }
        });
        etEndDate.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {


                toDatePickerDialog.show();
                return true;
            }
        });

        Calendar newCalendar = Calendar.getInstance();
        fromDatePickerDialog = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                // Calendar.set keeps the current time of day, which dateFormatter then drops
                // because it prints only day, month and year. monthOfYear is zero-based, which
                // matches Calendar.
                newDate.set(year, monthOfYear, dayOfMonth);
                etStartDate.setText(dateFormatter.format(newDate.getTime()));

            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

        toDatePickerDialog = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                etEndDate.setText(dateFormatter.format(newDate.getTime()));

            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

    }

    /**
     * Performs a blocking GET and fills mModelList from the "model" field of each object in the
     * JSON array response, so it must run off the main thread, as GetModelListTask does. It
     * returns true whenever the response parses as a JSON array, including an empty one, and false
     * on a protocol, I/O or JSON error.
     */
    public boolean getModelList() {
        String url1="http://mapi.vendor.example/retailer/api/GetMobileModel";

        boolean responseBoolean = false;
        String responseString;
        try {
            HttpClient client = HttpClientBuilder.create().build();

            Log.e("model data", url1);

            HttpGet get = new HttpGet(url1);

            // add header
            get.addHeader("User-Agent", USER_AGENT);
            HttpResponse response = client.execute(get);
            HttpEntity httpEntity = response.getEntity();
            responseString = EntityUtils.toString(httpEntity, "UTF-8");

            JSONArray jsonarray = new JSONArray(responseString);
            Log.d("LoginActivity_resultt", ":line:jsonarray:" + jsonarray.length() + ", responseString:" + responseString + ", /n and url:" + url1);


            // An empty array leaves the existing mModelList untouched, so previously loaded models
            // stay in the dropdown.
            if (jsonarray.length() != 0) {
                String model;

                // Clearing before adding keeps a repeated fetch from listing each model twice.
                if (mModelList != null && mModelList.size() > 0) {
                    mModelList.clear();
                }

                for (int i = 0; i < jsonarray.length(); i++) {

                    JSONObject oneReportobject = jsonarray.getJSONObject(i);
                    // getString throws JSONException when an object lacks "model". The loop then
                    // stops, entries already added stay in the list, and the method returns false.
                    model = oneReportobject.getString("model");
                    mModelList.add(model);


                }

            }


            responseBoolean = true;
        } catch (ClientProtocolException ex) {
            Log.d("LoginActivity_resultt", ":line:ClientProtocolException:");
            responseBoolean = false;
        } catch (IOException ex) {
            Log.d("LoginActivity_resultt", ":line:IOException:");
            responseBoolean = false;
        } catch (JSONException e) {
            Log.d("LoginActivity_resultt", ":line:JSONException:" + e.toString());

            e.printStackTrace();
            responseBoolean = false;

        }
        return responseBoolean;
    }

    /**
     * Runs getModelList on a background thread, then attaches the resulting list to the
     * autocomplete field on the main thread in onPostExecute.
     */
    public class GetModelListTask extends AsyncTask<String, Void, Boolean> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Boolean doInBackground(String... urls) {
            // Relaxes the StrictMode thread policy for the worker thread this task runs on.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            try {
                // Any unchecked exception from the request is caught here and reported as false.
                return getModelList();
            } catch (Exception e) {
                Log.e("LoginActivity_resultt", "Error in http connection " + e.toString());
                return false;
            }
        }


        @Override
        protected void onPostExecute(Boolean result) {
            // onPostExecute builds the adapter whatever the result, so after a failed fetch the
            // dropdown shows whatever mModelList already held, possibly nothing.
            Log.d("LoginActivity_resultt", ":line:response:mModelList:" + mModelList.size());
            /* model*/

            ArrayAdapter<String> areaAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, mModelList);
            actSingleModel.setAdapter(areaAdapter);
            // when a model is selected
            actSingleModel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Only a pick from the dropdown sets mSelectModel; typing a name without
                    // choosing it leaves the previous value, so OK still sees "none" if nothing
                    // was picked.
                    mSelectModel = (String) parent.getItemAtPosition(position);

                }
            });

            actSingleModel.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Touching the model field unchecks All, which re-enables the field and resets
                    // mSelectModel to "none". Returning false lets the field still handle the
                    // touch normally.
                    cbAll.setChecked(false);
                    return false;
                }
            });



        }
    }

    /**
     * Switches the static labels and hints to the Bengali resources; the OK button uses the same
     * resource in both languages.
     */
    private void convertBangla() {

        startDateTitle.setText("" + getString(R.string.start_bn));
        endDateTitle.setText("" + getString(R.string.end_bn));
        actionOK.setText("" + getString(R.string.ok));
        txtReportPanel.setText("" + getString(R.string.report_panel_bn));
        txtSelectModel.setText("" + getString(R.string.modl_bn));

        txtReportSummarize.setText("" + getString(R.string.summarize_report_bn));
        etSearch.setHint("" + getString(R.string.search_bn));
        etSearchSummarize.setHint("" + getString(R.string.search_bn));
        txtOr.setText("" + getString(R.string.txt_or_bn));
        // The All checkbox label is a literal string here rather than a resource.
        cbAll.setText("সকল");


    }

    private void convertEnglish() {
        startDateTitle.setText("" + getString(R.string.start));
        endDateTitle.setText("" + getString(R.string.end));
        actionOK.setText("" + getString(R.string.ok));
        txtReportPanel.setText("" + getString(R.string.report_panel));
        txtSelectModel.setText("" + getString(R.string.modl));
        txtReportSummarize.setText("" + getString(R.string.summarize_report));
        etSearch.setHint("" + getString(R.string.search));
        etSearchSummarize.setHint("" + getString(R.string.search));
        txtOr.setText("" + getString(R.string.txt_or));
        cbAll.setText("All");


    }

    @Override
    public void onResume() {
        super.onResume();
        // Any exception from hiding the keyboard is swallowed so resuming the fragment always
        // completes.
        try {
            closeKeyboard();
        } catch (Exception e) {
        }


    }

    /**
     * Hides the soft keyboard only when some view in the activity has focus, using that view's
     * window token; with no focused view it does nothing.
     */
    public void closeKeyboard() {
        // CLOSE THE SOFT KEYBOARD
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }


    /**
     * Shows a progress dialog, builds the ImeiWiseReport URL from the two date strings, the stored
     * phone number and mSelectModel, percent-encodes it, and sends it asynchronously through
     * ApiInterface.getAuth. Both callbacks run later and dismiss the dialog; a successful response
     * replaces both lists and their adapters.
     */
    private void getALlReport() {


        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle("Loading Please wait");
        progressDialog.show();
        String mobile = AppsSettings.getAppsSettings(mContext).getPhoneNumber();
        Log.e("phone", mobile);
        // Read and connect timeouts are 60 seconds each, so a slow server can keep the progress
        // dialog up for that long before onFailure runs.
        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS)
                .build();
        // The scalars converter is registered before Gson, so Retrofit tries it first for each
        // type and falls back to Gson for the ArrayList of ReportPanel.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://mapi.vendor.example/retailer/api/").addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create()).client(client).build();

        ApiInterface service = retrofit.create(ApiInterface.class);

        // With All checked mSelectModel is "", so the query ends in "model=" with an empty value.
        String list ="http://mapi.vendor.example/retailer/api/ImeiWiseReport?startdate="
                 + mStartDate + "&enddate="
                + mEndDate + "&retailerphoneNumber=" + mobile+"&model="+mSelectModel;

        Log.e("list",list);
        // The slashes in the dates survive encoding because slash is in ALLOWED_URI_CHARS.
        String encode= Uri.encode(list, ALLOWED_URI_CHARS);
        Log.e("encode url",encode);

        Call<ArrayList<ReportPanel>> call = service.getAuth(encode);
        call.enqueue(new Callback<ArrayList<ReportPanel>>() {
            @Override
            public void onResponse(Call<ArrayList<ReportPanel>> call, Response<ArrayList<ReportPanel>> response) {
                // an error status has no body: shown as the failure it is
                if (response.body() == null) {
                    // Sends a response with no body through the same path as a network failure, so
                    // the dialog is dismissed and the server-problem toast is shown.
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }

                // Becomes the new full list that the search box filters from.
                arrayListReportPanel = response.body();
                Log.e("response in vitor",arrayListReportPanel.toString());

                arrayListSummary = new ArrayList<>();

                Log.e("arraylist size", String.valueOf(arrayListReportPanel.size()));
                // The search box is shown only when there are rows to filter and hidden again
                // after an empty result.
                if (arrayListReportPanel.size() > 0) {
                    etSearch.setVisibility(View.VISIBLE);
                    for (int i = 0; i < arrayListReportPanel.size(); i++) {

                        totalSell = Double.valueOf(arrayListReportPanel.get(i).getSalesAmount() + totalSell + "");
                        // After the loop, arrayListSummary holds the summary list carried by the
                        // first row; an empty result leaves it as the empty list created above.
                        arrayListSummary = arrayListReportPanel.get(0).getSummary();

                    }

                } else {
                    etSearch.setVisibility(View.GONE);
                }

                // Replacing the adapter rebinds the list from scratch, so no separate change
                // notification is needed for the panel list.
                adapter = new CustomAdapter(arrayListReportPanel);
                my_recycler_view.setAdapter(adapter);
                adapterSummarize = new CustomAdapterSummarize(arrayListSummary);
                my_recycler_view_summarize.setAdapter(adapterSummarize);
                adapterSummarize.notifyDataSetChanged();

                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<ArrayList<ReportPanel>> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(mContext, "Server Problem Occur", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Binds each ReportPanel row to the report_panel_imei_wise layout, prefixing every value with
     * a label in the stored language. It displays the list it is given, either the full response
     * or a search-filtered subset.
     */
    public class CustomAdapter extends RecyclerView.Adapter<CustomAdapter.MyViewHolder> {

        private ArrayList<ReportPanel> dataSet;

        public CustomAdapter(ArrayList<ReportPanel> data) {
            this.dataSet = data;

        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.report_panel_imei_wise, parent, false);

            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int listPosition) {
            TextView txtDate = holder.txtDate;
            TextView txtIMEI = holder.txtIMEI;
            TextView txtModel = holder.txtModel;
            TextView txtAmount = holder.txtAmount;
            TextView txtInCentive1 = holder.txtInCentive1;
            TextView txtInCentive2 = holder.txtInCentive2;

            // The language setting is read on every bind, so rows bound after the setting changes
            // pick up the new labels.
            if (AppsSettings.getAppsSettings(mContext).getLanguage().equals("bn")) {

                txtDate.setText(getString(R.string.date_bn) + " : " + dataSet.get(listPosition).getDate());
                txtIMEI.setText(getString(R.string.imei_bn) + " : " + dataSet.get(listPosition).getImei());
                txtModel.setText(getString(R.string.modl_bn) + " : " + dataSet.get(listPosition).getModelName());
                txtAmount.setText(getString(R.string.sell_bn) + " : " + dataSet.get(listPosition).getSalesAmount());
                txtInCentive1.setText(getString(R.string.incentive_bn) + " : " + dataSet.get(listPosition).getIncentive1());
                txtInCentive2.setText(getString(R.string.incentive_bn) + " : " + dataSet.get(listPosition).getIncentive2());

            } else {

                txtDate.setText(getString(R.string.date) + " : " + dataSet.get(listPosition).getDate());
                txtIMEI.setText(getString(R.string.imei) + " : " + dataSet.get(listPosition).getImei());
                txtModel.setText(getString(R.string.modl) + " : " + dataSet.get(listPosition).getModelName());
                txtAmount.setText(getString(R.string.sell) + " : " + dataSet.get(listPosition).getSalesAmount());
                txtInCentive1.setText(getString(R.string.incentive) + " : " + dataSet.get(listPosition).getIncentive1());
                txtInCentive2.setText(getString(R.string.incentive) + " : " + dataSet.get(listPosition).getIncentive2());

            }


        }

        /**
         * Must match the list that onBindViewHolder indexes, which is why both use the same
         * dataSet.
         */
        @Override
        public int getItemCount() {
            return dataSet.size();
        }

        /**
         * Holds the six TextViews found once per inflated row so binding does not repeat
         * findViewById.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {

            TextView txtDate;
            TextView txtIMEI;
            TextView txtModel;
            TextView txtAmount;
            TextView txtInCentive1;
            TextView txtInCentive2;


            public MyViewHolder(View itemView) {
                super(itemView);

                this.txtDate = (TextView) itemView.findViewById(R.id.txtDate);
                this.txtIMEI = (TextView) itemView.findViewById(R.id.txtIMEI);
                this.txtModel = (TextView) itemView.findViewById(R.id.txtModel);
                this.txtAmount = (TextView) itemView.findViewById(R.id.txtAmount);
                this.txtInCentive1 = (TextView) itemView.findViewById(R.id.txtInCentive1);
                this.txtInCentive2= (TextView) itemView.findViewById(R.id.txtInCentive2);


            }
        }
    }

    /**
     * Binds each Summary entry to the summarize_report layout, showing model name, sales amount,
     * total incentive and total sales count with labels in the stored language.
     */
    public class CustomAdapterSummarize extends RecyclerView.Adapter<CustomAdapterSummarize.MyViewHolder> {

        private List<Summary> dataSet;

        public CustomAdapterSummarize(List<Summary> data) {
            this.dataSet = data;

        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.summarize_report, parent, false);

            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int listPosition) {
            TextView txtModel = holder.txtModel;
            TextView txtAmount = holder.txtAmount;
            TextView txtInCentive = holder.txtInCentive;
            TextView txtCount = holder.txtCount;


            // Binding each row also rewrites the All checkbox label to match the language.
            if (AppsSettings.getAppsSettings(mContext).getLanguage().equals("bn")) {
                txtModel.setText(getString(R.string.modl_bn) + " : " + dataSet.get(listPosition).getModelName());
                txtAmount.setText(getString(R.string.sell_bn) + " : " + dataSet.get(listPosition).getSalesAmount());
                txtInCentive.setText(getString(R.string.incentive_bn) + " : " + dataSet.get(listPosition).getTotalIncentive());
                txtCount.setText(getString(R.string.txt_count_bn) + " : " + dataSet.get(listPosition).getTotalSales());
                cbAll.setText("সকল");
            } else {
                txtModel.setText(getString(R.string.modl) + " : " + dataSet.get(listPosition).getModelName());
                txtAmount.setText(getString(R.string.sell) + " : " + dataSet.get(listPosition).getSalesAmount());
                txtInCentive.setText(getString(R.string.incentive) + " : " + dataSet.get(listPosition).getTotalIncentive());
                txtCount.setText(getString(R.string.txt_count) + " : " + dataSet.get(listPosition).getTotalSales());
                cbAll.setText("All");
            }


        }

        @Override
        public int getItemCount() {
            return dataSet.size();
        }

        /**
         * Caches the four summary TextViews looked up once when the row view is created.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {

            TextView txtModel;
            TextView txtAmount;
            TextView txtInCentive;
            TextView txtCount;


            public MyViewHolder(View itemView) {
                super(itemView);

                this.txtModel = (TextView) itemView.findViewById(R.id.txtModel);
                this.txtAmount = (TextView) itemView.findViewById(R.id.txtAmount);
                this.txtInCentive = (TextView) itemView.findViewById(R.id.txtInCentive);
                this.txtCount = (TextView) itemView.findViewById(R.id.txtCount);


            }
        }
    }
}
