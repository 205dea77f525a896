/*
 * Sets the window title from the stored language and shows the social pages in a ViewPager filled
 * by ViewPagerSocialAdapter, with a TabLayout bound to the pager so tab taps and swipes stay in
 * step.
 */
package com.sellaza.retailergear.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.sellaza.retailergear.R;
import com.sellaza.retailergear.adapter.ViewPagerSocialAdapter;
import com.sellaza.retailergear.utils.AppsSettings;

/**
 * The social pages: the stored offers and the latest offer to share.
 */
public class SocialActivity extends AppCompatActivity {

    public Context mContext;
    public TabLayout tabLayout;
    public ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social);
        mContext = this;

        // Only "bn" picks the _bn title; any other value picks the default one.
        if (AppsSettings.getAppsSettings(mContext).getLanguage().equals("bn")) {
            setTitle(getString(R.string.nav_social_bn));
        } else {
            setTitle(getString(R.string.nav_social));
        }

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new ViewPagerSocialAdapter(getSupportFragmentManager(), this));
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        // Tabs are built from the adapter's pages and page titles, so their count and labels
        // follow ViewPagerSocialAdapter.
        tabLayout.setupWithViewPager(viewPager);
    }
}
