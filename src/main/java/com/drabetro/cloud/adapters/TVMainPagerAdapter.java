package com.drabetro.cloud.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.drabetro.cloud.fragments.OnDemandFragment;

import java.util.ArrayList;

/**
 * The TV tab's two pages: the live broadcasts and the on-demand channels, titled by the tab names.
 */
public class TVMainPagerAdapter extends BaseFragmentPagerAdapter {
    private final ArrayList<String> titles;

    public TVMainPagerAdapter(FragmentManager fm, ArrayList<String> titles) {
        super(fm);
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public Fragment getItem(int position) {
        return position == 0 ? new BroadcastFragment() : new OnDemandFragment();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
