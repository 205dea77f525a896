/*
 * Lists Price records in a RecyclerView using the price_list_item layout, each row showing a model
 * name with its MSDP and MSRP values. Rows are inflated in onCreateViewHolder, their three text
 * views are found once in MyViewHolder, and onBindViewHolder refills a recycled holder from the
 * price at the given position. getItemCount reads the list's live size, so the caller's list must
 * be kept in step with notify calls.
 */
package com.sellaza.retailergear.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellaza.retailergear.R;
import com.sellaza.retailergear.model.Price;

import java.util.ArrayList;

public class PriceAdapter extends RecyclerView.Adapter<PriceAdapter.MyViewHolder> {
    ArrayList<Price> arrayListPrice ;
    Activity mContext;
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvModelName,tvmsdp,tvmsrp;



        /**
         * Looks up the views once per inflated row, so each later bind only sets text.
         */
        public MyViewHolder(View view) {
            super(view);
            tvModelName=(TextView)view.findViewById(R.id.tvModelName);
            tvmsdp=(TextView)view.findViewById(R.id.tvMSDP);
            tvmsrp=(TextView)view.findViewById(R.id.tvMSRp);

        }
    }


    public PriceAdapter(ArrayList<Price> arrayListPrice,Activity context) {
        this.arrayListPrice = arrayListPrice;
        this.mContext = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.price_list_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Every bind sets all three fields, which overwrites any text left by the price the
        // recycled row showed before.
        Price price = arrayListPrice.get(position);
        holder.tvModelName.setText(price.getModelName());
        holder.tvmsdp.setText(price.getMsdp());
        holder.tvmsrp.setText(price.getMsrp());


    }

    @Override
    public int getItemCount() {
        return arrayListPrice.size();
    }
}
