/*
 * Shows the logged-in retailer's sales from the first of the current month to today. onCreateView
 * sets up the title and list, then, when RetailerUtils.checkConn allows, starts StatisticsTask
 * with the stored phone number. In the background postData fetches the report as a JSON array and
 * rebuilds arrayListIMEI; onPostExecute then puts that list into a RecyclviewAdapter and hides the
 * progress row. onPostExecute does not read the task's boolean result, so it shows arrayListIMEI
 * as it stands after either outcome.
 */
package com.sellaza.retailergear.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellaza.retailergear.R;
import com.sellaza.retailergear.adapter.RecyclviewAdapter;
import com.sellaza.retailergear.model.IMEI;
import com.sellaza.retailergear.utils.AppsSettings;
import com.sellaza.retailergear.utils.RetailerUtils;

import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.client.ClientProtocolException;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.methods.HttpGet;
import cz.msebera.android.httpclient.impl.client.HttpClientBuilder;
import cz.msebera.android.httpclient.util.EntityUtils;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Statistics tab: the logged-in retailer's sales of this month, IMEI by IMEI.
 */
public class CombineStatisticsFragment extends Fragment {

    public static final String TITLE = "Statistics";
    /**
     * Sent as the User-Agent header of the report request.
     */
    private final String USER_AGENT = "Mozilla/5.0";
    public Context mContext;
    /**
     * Replaced by postData on the worker thread and read by onPostExecute on the main thread after
     * it finishes.
     */
    public ArrayList<IMEI> arrayListIMEI = new ArrayList<>();
    public RecyclerView my_recycler_view;
    public TextView tvStatisticsTitle;
    LinearLayout linlaHeaderProgress;

    public static CombineStatisticsFragment newInstance() {
        return new CombineStatisticsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_statistics, container, false);
        mContext = getContext();

        linlaHeaderProgress = (LinearLayout) view.findViewById(R.id.linlaHeaderProgress);
        tvStatisticsTitle = (TextView) view.findViewById(R.id.tvStatisticsTitle);
        my_recycler_view = (RecyclerView) view.findViewById(R.id.my_recycler_view);
        my_recycler_view.setLayoutManager(new LinearLayoutManager(mContext));

        if (AppsSettings.getAppsSettings(mContext).getLanguage().equals("bn")) {
            tvStatisticsTitle.setText("" + getString(R.string.this_month_sales_bn));
        } else {
            tvStatisticsTitle.setText("" + getString(R.string.this_month_sales));
        }

        // With no connection no task runs and the list gets no adapter.
        if (RetailerUtils.checkConn(mContext)) {
            // The stored phone number is the task's only argument, read there as arg0[0].
            new StatisticsTask().execute(AppsSettings.getAppsSettings(mContext).getPhoneNumber());
        }

        return view;
    }

    public boolean postData(String mobileNumber) {
        try {
            // One timestamp feeds both dates, so the range stays in one month: on day 15 of month
            // 03 the start is 01/03/yyyy and the end 15/03/yyyy.
            long date = System.currentTimeMillis();
            // The model parameter is sent empty.
            String url = "http://mapi.vendor.example/retailer/api/ImeiWiseReport?startdate=01/" + DateFormat.format("MM/yyyy", date)
                    + "&enddate=" + DateFormat.format("dd/MM/yyyy", date)
                    + "&retailerphoneNumber=" + mobileNumber + "&model=";
            Log.e("url", url);

            // A new client is built for each call, and the whole response body is read as UTF-8
            // text.
            HttpClient client = HttpClientBuilder.create().build();
            HttpGet request = new HttpGet(url);
            request.addHeader("User-Agent", USER_AGENT);
            HttpResponse response = client.execute(request);
            String responseString = EntityUtils.toString(response.getEntity(), "UTF-8");
            Log.d("LoginActivity_resultt", ":line:responseString:" + responseString);

            // The body must be a JSON array of objects. A missing key throws JSONException, which
            // returns false and leaves the rows parsed so far in the new arrayListIMEI.
            JSONArray jsonarray = new JSONArray(responseString);
            arrayListIMEI = new ArrayList<>();
            for (int i = 0; i < jsonarray.length(); i++) {
                JSONObject jsonObject = jsonarray.getJSONObject(i);
                // Every field is read with getString, so numbers arrive as their text; salesAmount
                // becomes the row's amount.
                arrayListIMEI.add(new IMEI(jsonObject.getString("date"), jsonObject.getString("imei"),
                        jsonObject.getString("incentive1"), jsonObject.getString("incentive2"), jsonObject.getString("salesAmount")));
            }

            return true;

        } catch (ClientProtocolException e) {
            Log.d("LoginActivity_resultt", ":line:ClientProtocolException:");
        } catch (IOException io) {
            Log.d("LoginActivity_resultt", ":line:IOException:");
        } catch (JSONException j) {
            Log.d("LoginActivity_resultt", ":line:JSONException:" + j.toString());
        }
        // Reached only after one of the three caught exceptions; any other exception goes up to
        // doInBackground.
        return false;
    }

    public class StatisticsTask extends AsyncTask<String, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            linlaHeaderProgress.setVisibility(View.VISIBLE);
        }

        @Override
        protected Boolean doInBackground(String... arg0) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            try {
                // Unchecked exceptions from postData end up in the catch below and also give
                // false.
                return postData(arg0[0]);
            } catch (Exception e) {
                Log.e("LoginActivity_resultt", "Error in http connection " + e.toString());
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // getActivity() is null once the fragment is detached, so the adapter is set only
            // while it is attached; the progress row is hidden in both cases.
            if (getActivity() != null) {
                my_recycler_view.setAdapter(new RecyclviewAdapter(arrayListIMEI, getActivity()));
            }
            linlaHeaderProgress.setVisibility(View.GONE);
        }
    }
}
