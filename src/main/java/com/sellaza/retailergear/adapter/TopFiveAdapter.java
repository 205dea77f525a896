/*
 * Feeds a list widget with TopFive entries, each shown through the item_top_five layout as name,
 * district, incentive amount and sales amount. It extends ArrayAdapter but inflates rows itself in
 * getView, reusing convertView when the widget hands one back. It reports the size of the same
 * list it was built with.
 */
package com.sellaza.retailergear.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sellaza.retailergear.R;
import com.sellaza.retailergear.model.TopFive;

import java.util.ArrayList;

public class TopFiveAdapter extends ArrayAdapter<TopFive> {
    Activity mContext;
    ArrayList<TopFive> topFiveArrayList;

    public TopFiveAdapter(@NonNull Activity context,ArrayList<TopFive> topFiveArrayList) {
        // Resource id 0 is passed because getView is overridden and never relies on ArrayAdapter's
        // default row inflation.
        super(context, 0,topFiveArrayList);
        mContext=context;
        this.topFiveArrayList=topFiveArrayList;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View listItemView = convertView;
        // convertView is null only when there is no old row to recycle; otherwise the existing
        // view is looked up again and refilled.
        if (listItemView == null) {
            listItemView = LayoutInflater.from(mContext).inflate(R.layout.item_top_five, parent, false);
        }
        TopFive currentModel = topFiveArrayList.get(position);

        TextView name = (TextView) listItemView.findViewById(R.id.tvName);
        TextView incentiveitem = (TextView) listItemView.findViewById(R.id.tvIncentive);

        TextView sellitem = (TextView) listItemView.findViewById(R.id.tvSellAmount);
        TextView district = (TextView) listItemView.findViewById(R.id.tvDistrict);
        Log.e("adapter value", currentModel.getDistrict());
        district.setText(currentModel.getDistrict());
        // Concatenating with an empty string turns the amount into text, so setText gets a
        // CharSequence; an int passed directly would be read as a string resource id.
        incentiveitem.setText(""+currentModel.getIncentiveAmount());
        name.setText(currentModel.getName());
        sellitem.setText(""+currentModel.getSalesAmount());

        return listItemView;
    }

    @Override
    public int getCount() {
        return topFiveArrayList.size();
    }
}
