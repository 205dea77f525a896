/*
 * Shows a list of Offer records in a RecyclerView, one row per offer, using the offer_list layout.
 * RecyclerView calls onCreateViewHolder to inflate a row, and MyViewHolder looks up its text views
 * once. It then calls onBindViewHolder to copy one offer's model name, back margin and two
 * retailer benefit texts into a recycled row, and getItemCount to bound the positions. The adapter
 * keeps the caller's list itself, so changes to that list show only after the owner notifies the
 * adapter.
 */
package com.sellaza.retailergear.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellaza.retailergear.R;
import com.sellaza.retailergear.model.Offer;

import java.util.ArrayList;

public class OfferAdapter extends RecyclerView.Adapter<OfferAdapter.MyViewHolder> {
    ArrayList<Offer> arrayListOffer ;
    Activity mContext;
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvModelName,tvBackMargin,tvUseApp,tvByDealer;
        public TextView tvTotalIncentive;



        public MyViewHolder(View view) {
            super(view);
            tvModelName=(TextView)view.findViewById(R.id.tvOfferModelName);
            tvBackMargin=(TextView)view.findViewById(R.id.tvOfferbackMargin);
            tvUseApp=(TextView)view.findViewById(R.id.tvuseApp);
            tvByDealer=(TextView)view.findViewById(R.id.tvByDealer);




        }
    }


    /**
     * Stores the list reference without copying it; the context is kept but not read by the shown
     * methods.
     */
    public OfferAdapter(ArrayList<Offer> arrayListOffer,Activity context) {
        this.arrayListOffer = arrayListOffer;
        mContext = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because RecyclerView attaches the row itself; the
        // parent is still passed so the layout's params are resolved against it.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.offer_list, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The position comes from RecyclerView and stays below getItemCount, so the get is in
        // range as long as the list has not shrunk without a notify.
        Offer offer = arrayListOffer.get(position);
        holder.tvModelName.setText(offer.getModelName());
        holder.tvBackMargin.setText(offer.getBackmargin());
        holder.tvUseApp.setText(offer.getRetailerbenefitusingApp());
        holder.tvByDealer.setText(offer.getRetailerbenefitUsingDealer());
    }

    @Override
    public int getItemCount() {
        return arrayListOffer.size();
    }
}
