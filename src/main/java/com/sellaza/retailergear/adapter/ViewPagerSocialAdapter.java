/*
 * Backs a two-tab ViewPager in which position 0 is the social offer fragment and position 1 the
 * social shout fragment, each created fresh through newInstance when the pager asks. Titles are
 * fixed English strings. The stored activity is not read by the shown methods.
 */
package com.sellaza.retailergear.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.sellaza.retailergear.fragment.SocailOfferFragment;
import com.sellaza.retailergear.fragment.SocialShoutFragment;

public class ViewPagerSocialAdapter extends FragmentStatePagerAdapter {

    Activity mActivity;

    /**
     * Has to equal the number of positions that getItem and getPageTitle map, here 0 and 1.
     */
    private static int TAB_COUNT = 2;
    public ViewPagerSocialAdapter(FragmentManager fragmentManager,Activity activity)
    {
        super(fragmentManager);

        mActivity=activity;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position)
        {
            case 0:
                return SocailOfferFragment.newInstance();

            case 1:
                return SocialShoutFragment.newInstance();

        }
        return null;
    }

    @Override
    public int getCount() {
        return TAB_COUNT;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position)
        {
            case 0:
                return "Social Offer";

            case 1:
                return "Social Shout";


        }
        return super.getPageTitle(position);
    }
}
