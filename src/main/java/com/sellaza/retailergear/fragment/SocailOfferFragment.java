/*
 * Lists the stored sales offers from AppManager.retrieveSalesInfoAll in a RecyclerView through the
 * inner CustomAdapter. The data is read once, on the main thread, when the view is created, so the
 * list shows what was stored at that moment. The title and each row's date label follow the stored
 * language: "bn" picks the _bn strings, any other value the default ones.
 */
package com.sellaza.retailergear.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellaza.retailergear.R;
import com.sellaza.retailergear.db.AppManager;
import com.sellaza.retailergear.model.SalesOffer;
import com.sellaza.retailergear.utils.AppsSettings;

import java.util.ArrayList;

/**
 * Social Offer: the offers kept in sales_info (stored after each login).
 */
public class SocailOfferFragment extends Fragment {

    public Context mContext;
    public TextView tvSocialOfferTitle;
    public RecyclerView my_recycler_view;

    public static SocailOfferFragment newInstance() {
        return new SocailOfferFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_social_offer, container, false);
        mContext = getContext();

        tvSocialOfferTitle = (TextView) view.findViewById(R.id.tvSocialOfferTitle);
        if (AppsSettings.getAppsSettings(mContext).getLanguage().equals("bn")) {
            tvSocialOfferTitle.setText("" + getString(R.string.stored_offers_bn));
        } else {
            tvSocialOfferTitle.setText("" + getString(R.string.stored_offers));
        }

        my_recycler_view = (RecyclerView) view.findViewById(R.id.my_recycler_view);
        my_recycler_view.setLayoutManager(new LinearLayoutManager(mContext));
        // The query runs synchronously while the view is built; the adapter keeps the returned
        // list, so later changes to the store appear only when the view is created again.
        my_recycler_view.setAdapter(new CustomAdapter(AppManager.getInstance(mContext).retrieveSalesInfoAll(mContext)));

        return view;
    }

    /**
     * An inner, non-static class, so rows can use the fragment's mContext and getString.
     */
    public class CustomAdapter extends RecyclerView.Adapter<CustomAdapter.MyViewHolder> {

        /**
         * Holds the list passed to the constructor; getItemCount reads its size, so a null list
         * would fail on the first layout.
         */
        private ArrayList<SalesOffer> dataSet;

        /**
         * Keeps the row's three text views so that binding does not search the layout again.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {

            TextView txtTitle;
            TextView txtDescription;
            TextView txtDate;

            public MyViewHolder(View itemView) {
                super(itemView);
                this.txtTitle = (TextView) itemView.findViewById(R.id.txtTitle);
                this.txtDescription = (TextView) itemView.findViewById(R.id.txtDescription);
                this.txtDate = (TextView) itemView.findViewById(R.id.txtDate);
            }
        }

        public CustomAdapter(ArrayList<SalesOffer> data) {
            this.dataSet = data;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated against the parent for its layout params but not attached (false); the
            // RecyclerView attaches the row itself.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.social_offer_item, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int listPosition) {
            // listPosition runs from 0 to getItemCount() - 1.
            SalesOffer salesOffer = dataSet.get(listPosition);
            holder.txtTitle.setText(salesOffer.getTitle());
            holder.txtDescription.setText(salesOffer.getDescription());
            // The language is read again for each bound row; the date text is the localised label,
            // then " : ", then the start date as stored.
            if (AppsSettings.getAppsSettings(mContext).getLanguage().equals("bn")) {
                holder.txtDate.setText(getString(R.string.date_bn) + " : " + salesOffer.getStartDate());
            } else {
                holder.txtDate.setText(getString(R.string.date) + " : " + salesOffer.getStartDate());
            }
        }

        @Override
        public int getItemCount() {
            return dataSet.size();
        }
    }
}
