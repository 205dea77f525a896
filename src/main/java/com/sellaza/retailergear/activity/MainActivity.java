/*
 * Builds the tabbed home screen: a ViewPager filled by ViewPagerAdapter and mirrored by the
 * TabLayout, after RetailerUtils.goToLoginPage has been given the context. The options menu takes
 * its titles from the stored language and sends each item to another activity, except the language
 * item. That item flips the stored setting between "bn" and an empty value and recreates the
 * activity, so the menu and tabs are rebuilt with the new setting.
 */
package com.sellaza.retailergear.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.sellaza.retailergear.R;
import com.sellaza.retailergear.adapter.ViewPagerAdapter;
import com.sellaza.retailergear.utils.AppsSettings;
import com.sellaza.retailergear.utils.RetailerUtils;

/**
 * The home screen: the Home, Offers, Reports and Statistics tabs, and a menu to online
 * registration, the social pages, the language switch and logout.
 */
public class MainActivity extends AppCompatActivity {

    public Context mContext;
    public TabLayout tabLayout;
    public ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mContext = this;

        // Runs on every creation of this activity, recreate() included, before the tabs are set
        // up.
        RetailerUtils.goToLoginPage(mContext);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), this));
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        // setupWithViewPager makes one tab per adapter page, titled from the adapter's page
        // titles, and keeps tab taps and swipes in step.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        // Only "bn" replaces the titles; otherwise the titles from the menu resource stay.
        if (AppsSettings.getAppsSettings(mContext).getLanguage().equals("bn")) {
            menu.findItem(R.id.nav_online_registration).setTitle(getString(R.string.nav_online_registration_bn));
            menu.findItem(R.id.nav_social).setTitle(getString(R.string.nav_social_bn));
            menu.findItem(R.id.nav_language).setTitle(getString(R.string.nav_language_bn));
            menu.findItem(R.id.nav_logout).setTitle(getString(R.string.nav_logout_bn));
        }
        // Returning true lets the menu be shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.nav_online_registration) {
            startActivity(new Intent(mContext, OnlineRegistrationActivity.class));
            return true;
        } else if (id == R.id.nav_social) {
            startActivity(new Intent(mContext, SocialActivity.class));
            return true;
        } else if (id == R.id.nav_language) {
            // Toggles the setting: "bn" becomes an empty value and any other value becomes "bn".
            if (AppsSettings.getAppsSettings(mContext).getLanguage().equals("bn")) {
                AppsSettings.getAppsSettings(mContext).setLanguage("");
            } else {
                AppsSettings.getAppsSettings(mContext).setLanguage("bn");
            }
            // recreate() destroys and rebuilds this activity, so onCreate, onCreateOptionsMenu and
            // the tab fragments' onCreateView run again and read the new language.
            recreate();
            return true;
        } else if (id == R.id.nav_logout) {
            startActivity(new Intent(mContext, Logout.class));
            return true;
        }
        // Items not handled above fall through to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
