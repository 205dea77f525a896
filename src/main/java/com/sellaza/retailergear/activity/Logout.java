/*
 * Logs the retailer out as soon as the screen is created. It blanks the stored district,
 * distributor, retailer, phone and password values and sets the login flag to false, then opens
 * the login page through RetailerUtils and shows a toast in the stored language.
 */
package com.sellaza.retailergear.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import com.sellaza.retailergear.R;
import com.sellaza.retailergear.utils.AppsSettings;
import com.sellaza.retailergear.utils.RetailerUtils;

public class Logout extends AppCompatActivity {


    public Context mContext;
    public TextView myMarquee;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logout);
        mContext=this;

        // User type and language are not among the cleared values, so they remain after logout.
        AppsSettings.getAppsSettings(mContext).setDistrictName("");
        AppsSettings.getAppsSettings(mContext).setDistributorName("");
        AppsSettings.getAppsSettings(mContext).setDistributorCode("");
        AppsSettings.getAppsSettings(mContext).setRetailerName("");
        AppsSettings.getAppsSettings(mContext).setRetailerAddress("");
        AppsSettings.getAppsSettings(mContext).setPhoneNumber("");
        AppsSettings.getAppsSettings(mContext).setPassword("");
        AppsSettings.getAppsSettings(mContext).setLoginAlready(false);


        RetailerUtils.goToLoginPage(mContext);

        if (AppsSettings.getAppsSettings(mContext).getLanguage().equals("bn")) {
            Toast.makeText(mContext, "" + getString(R.string.logout_user_bn), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(mContext, "" + getString(R.string.logout_user), Toast.LENGTH_LONG).show();
        }


        getSupportActionBar().setDisplayHomeAsUpEnabled(true);




    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The action bar's up arrow is routed to onBackPressed, which only defers to the
        // superclass.
        if (id == android.R.id.home){
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }


}
