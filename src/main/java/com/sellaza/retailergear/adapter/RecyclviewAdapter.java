/*
 * Displays per-IMEI entries in a RecyclerView with the imei_wise_item layout. Each row holds five
 * text views that MyViewHolder finds once. onBindViewHolder fills them from the IMEI item at the
 * given position, and getItemCount follows the size of the list passed to the constructor. The
 * adapter keeps that list by reference, so whoever owns it must tell the adapter when it changes.
 */
package com.sellaza.retailergear.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellaza.retailergear.R;
import com.sellaza.retailergear.model.IMEI;

import java.util.List;

public class RecyclviewAdapter extends RecyclerView.Adapter<RecyclviewAdapter.MyViewHolder> {
    private List<IMEI> imeiList;
    Typeface tyBold;
    Typeface tySmall;
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvModelName , tvImei , tvIncentive1 , tvIncentive2 , tvAmount;

        /**
         * Resolves all five views against the inflated row; an id missing from the layout leaves
         * that field null, and binding would then throw.
         */
        public MyViewHolder(View view) {
            super(view);

            tvModelName = (TextView) view.findViewById(R.id.tvItemModelName);
            tvImei      = (TextView) view.findViewById(R.id.tvItemIMEI);
            tvIncentive1    = (TextView) view.findViewById(R.id.tvItemIncentive1);
            tvIncentive2    = (TextView) view.findViewById(R.id.tvItemIncentive2);
            tvAmount    = (TextView) view.findViewById(R.id.tvItemAmount);
        }
    }


    /**
     * Keeps the caller's list itself rather than a copy, so edits made elsewhere change what the
     * next bind reads.
     */
    public RecyclviewAdapter(List<IMEI> imeiList, Activity context) {
        this.imeiList = imeiList;
        this.mContext = context;
    }
    Activity mContext;
    private TextView tvTitleModel,tvTitleIMEI,tvTieleIncentive1,tvTitleIncentive2,tvTitleAmount,tvTitleDate;

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.imei_wise_item, parent, false);

        return new MyViewHolder(itemView);
    }

    /**
     * Sets every field on every bind so a recycled holder carries no text over from its previous
     * item; an empty list gives a count of zero, so no bind happens for it.
     */
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        IMEI imei = imeiList.get(position);
        holder.tvModelName.setText(imei.getDate());
        holder.tvImei.setText(imei.getImei());
        holder.tvIncentive1.setText(imei.getIncentive1());
        holder.tvIncentive2.setText(imei.getIncentive2());
        holder.tvAmount.setText(imei.getAmount());

    }

    @Override
    public int getItemCount() {
        return imeiList.size();
    }
}
