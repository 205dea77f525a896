/*
 * Supplies the four main tabs of a ViewPager: home, offers, reports and statistics, in that
 * position order. getItem builds a fresh fragment for a position through each fragment's
 * newInstance. FragmentStatePagerAdapter saves and drops fragments that leave the pager, so a tab
 * may be rebuilt many times. getPageTitle reads the stored language setting on every call and
 * returns Bengali string resources when it is "bn", otherwise fixed English titles, so a changed
 * setting applies the next time titles are requested.
 */
package com.sellaza.retailergear.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.sellaza.retailergear.R;
import com.sellaza.retailergear.fragment.CombineReportFragment;
import com.sellaza.retailergear.fragment.CombineStatisticsFragment;
import com.sellaza.retailergear.fragment.HomeFragment;
import com.sellaza.retailergear.fragment.OffersFragments;
import com.sellaza.retailergear.utils.AppsSettings;

public class ViewPagerAdapter extends FragmentStatePagerAdapter {
    Activity mActivity;

    /**
     * Must match the cases handled in getItem and getPageTitle, where positions 0 to 3 are the
     * only ones mapped.
     */
    private static int TAB_COUNT = 4;
    public ViewPagerAdapter(FragmentManager fragmentManager,Activity activity)
    {
        super(fragmentManager);

        mActivity=activity;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position)
        {
            case 0:
                return HomeFragment.newInstance();

            case 1:
                return OffersFragments.newInstance();

            case 2:
                return CombineReportFragment.newInstance();
            case 3:
                return CombineStatisticsFragment.newInstance();
        }
        return null;
    }

    @Override
    public int getCount() {
        return TAB_COUNT;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Cases are matched by value, so listing 3 before 2 still gives position 2 the Reports
        // title and position 3 the Statistics title.
        switch (position)
        {
            case 0:

                if (AppsSettings.getAppsSettings(mActivity).getLanguage().equals("bn")) {
                    return mActivity.getString(R.string.home_tab_bn);
                } else {
                    return "Home";
                }
            case 1:
                if (AppsSettings.getAppsSettings(mActivity).getLanguage().equals("bn")) {
                    return mActivity.getString(R.string.offer_tab_bn);
                } else {
                    return "Offers";
                }
            case 3:
                if (AppsSettings.getAppsSettings(mActivity).getLanguage().equals("bn")) {
                    return mActivity.getString(R.string.statics_tab_bn);
                } else {
                    return "Statistics";
                }
            case 2:
                if (AppsSettings.getAppsSettings(mActivity).getLanguage().equals("bn")) {
                    return   mActivity.getString(R.string.reports_tab_bnre);
                } else {
                    return "Reports";
                }
        }
        // Reached only for positions outside 0 to 3; the base PagerAdapter implementation returns
        // null.
        return super.getPageTitle(position);
    }
}
