/*
 * Fills the Offers tab with two lists fetched by one background task: per-model offers from
 * GetOffer and per-model prices from GetPrice. onCreateView builds both lists and the
 * language-specific titles, then starts OfferPriceTask when RetailerUtils.checkConn allows.
 * postData runs both requests in order on one client and replaces arrayListOffer and
 * arrayListPrice; onPostExecute hands both lists to their adapters together and hides the progress
 * row. Because both requests sit in one try block, a failure in the offer request skips the price
 * request too.
 */
package com.sellaza.retailergear.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellaza.retailergear.R;
import com.sellaza.retailergear.adapter.OfferAdapter;
import com.sellaza.retailergear.adapter.PriceAdapter;
import com.sellaza.retailergear.model.Offer;
import com.sellaza.retailergear.model.Price;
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
 * The Offers tab: each model's offer (GetOffer) and price (GetPrice).
 */
public class OffersFragments extends Fragment {

    public static final String TITLE = "Offers";
    /**
     * Sent as the User-Agent header of both requests.
     */
    private final String USER_AGENT = "Mozilla/5.0";
    public Context mContext;
    /**
     * Both lists are replaced by postData on the worker thread and read by onPostExecute on the
     * main thread after it finishes.
     */
    public ArrayList<Offer> arrayListOffer = new ArrayList<>();
    public ArrayList<Price> arrayListPrice = new ArrayList<>();
    public RecyclerView offer_recycler_view, price_recycler_view;
    public TextView tvOfferTitle, tvPriceTitle;
    LinearLayout linlaHeaderProgress;

    public static OffersFragments newInstance() {
        return new OffersFragments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_offers, container, false);
        mContext = getContext();

        linlaHeaderProgress = (LinearLayout) view.findViewById(R.id.linlaHeaderProgress);
        tvOfferTitle = (TextView) view.findViewById(R.id.tvOfferTitle);
        tvPriceTitle = (TextView) view.findViewById(R.id.tvPriceTitle);
        offer_recycler_view = (RecyclerView) view.findViewById(R.id.offer_recycler_view);
        // Each list needs its own layout manager; a RecyclerView draws nothing without one.
        offer_recycler_view.setLayoutManager(new LinearLayoutManager(mContext));
        price_recycler_view = (RecyclerView) view.findViewById(R.id.price_recycler_view);
        price_recycler_view.setLayoutManager(new LinearLayoutManager(mContext));

        // Only "bn" picks the _bn titles; any other value gets the default ones.
        if (AppsSettings.getAppsSettings(mContext).getLanguage().equals("bn")) {
            convertBangla();
        } else {
            convertEnglish();
        }

        // With no connection no task runs and neither list gets an adapter.
        if (RetailerUtils.checkConn(mContext)) {
            // Run with no arguments, since both endpoints are fixed.
            new OfferPriceTask().execute();
        }

        return view;
    }

    private void convertBangla() {
        tvOfferTitle.setText("" + getString(R.string.offers_by_model_bn));
        tvPriceTitle.setText("" + getString(R.string.prices_by_model_bn));
    }

    private void convertEnglish() {
        tvOfferTitle.setText("" + getString(R.string.offers_by_model));
        tvPriceTitle.setText("" + getString(R.string.prices_by_model));
    }

    public boolean postData() {
        try {
            // One client serves both requests, offers first and prices second.
            HttpClient client = HttpClientBuilder.create().build();
            HttpGet request = new HttpGet("http://mapi.vendor.example/retailer/api/GetOffer");
            request.addHeader("User-Agent", USER_AGENT);
            HttpResponse response = client.execute(request);
            String responseString = EntityUtils.toString(response.getEntity(), "UTF-8");
            Log.d("LoginActivity_resultt", ":line:GetOffer:" + responseString);

            // Must be a JSON array of objects, each with all four keys, or getString throws
            // JSONException.
            JSONArray jsonarray = new JSONArray(responseString);
            // A new list replaces the old one. If parsing fails here, the partly filled offers are
            // kept with the previous prices; if it fails in the price loop, the offers are
            // complete and the prices partial.
            arrayListOffer = new ArrayList<>();
            for (int i = 0; i < jsonarray.length(); i++) {
                JSONObject jsonObject = jsonarray.getJSONObject(i);
                arrayListOffer.add(new Offer(jsonObject.getString("modelName"), jsonObject.getString("backmargin"),
                        jsonObject.getString("retailerbenefitusingApp"), jsonObject.getString("retailerbenefitUsingDealer")));
            }

            // Reached only when every offer row parsed.
            request = new HttpGet("http://mapi.vendor.example/retailer/api/GetPrice");
            request.addHeader("User-Agent", USER_AGENT);
            response = client.execute(request);
            responseString = EntityUtils.toString(response.getEntity(), "UTF-8");
            Log.d("LoginActivity_resultt", ":line:GetPrice:" + responseString);

            jsonarray = new JSONArray(responseString);
            arrayListPrice = new ArrayList<>();
            for (int i = 0; i < jsonarray.length(); i++) {
                JSONObject jsonObject = jsonarray.getJSONObject(i);
                // msdp and msrp are kept as the text from the JSON, not parsed as numbers.
                arrayListPrice.add(new Price(jsonObject.getString("modelName"), jsonObject.getString("msdp"), jsonObject.getString("msrp")));
            }

            return true;

        } catch (ClientProtocolException e) {
            Log.d("LoginActivity_resultt", ":line:ClientProtocolException:");
        } catch (IOException io) {
            Log.d("LoginActivity_resultt", ":line:IOException:");
        } catch (JSONException j) {
            Log.d("LoginActivity_resultt", ":line:JSONException:" + j.toString());
        }
        // Reached only after one of the three caught exceptions; the lists keep whatever the try
        // block had set.
        return false;
    }

    public class OfferPriceTask extends AsyncTask<String, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            linlaHeaderProgress.setVisibility(View.VISIBLE);
        }

        @Override
        protected Boolean doInBackground(String... arg0) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            try {
                // Unchecked exceptions from postData are logged in the catch below and give false.
                return postData();
            } catch (Exception e) {
                Log.e("LoginActivity_resultt", "Error in http connection " + e.toString());
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // getActivity() is null after the fragment is detached, so the adapters are set only
            // while it is attached; the progress row is hidden either way.
            if (getActivity() != null) {
                offer_recycler_view.setAdapter(new OfferAdapter(arrayListOffer, getActivity()));
                price_recycler_view.setAdapter(new PriceAdapter(arrayListPrice, getActivity()));
            }
            linlaHeaderProgress.setVisibility(View.GONE);
        }
    }
}
