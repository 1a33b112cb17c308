/*
 * Extends BaseFragmentPagerAdapter with per-tab titles taken from a string array.
 */
package com.app.rsfy.model.adapter.viewpage;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * 描述：Fragment的适配器
 */
public class TabFragmentPagerAdapter extends BaseFragmentPagerAdapter {
    String[] tabTitle;

    public TabFragmentPagerAdapter(FragmentManager fragmentManager, String[] tabTitle, List<Fragment> fragments) {
        super(fragmentManager, fragments);
        this.tabTitle = tabTitle;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A null array, or a position past its end, gives a null title, so the array may be
        // shorter than the fragment list.
        return tabTitle != null && position < tabTitle.length ? tabTitle[position] : null;
    }
}
