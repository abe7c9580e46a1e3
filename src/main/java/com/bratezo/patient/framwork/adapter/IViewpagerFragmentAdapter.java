/*
 * Serves a caller-supplied fragment list to a ViewPager by position; a null list counts as zero
 * pages.
 */
package com.bratezo.patient.framwork.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/******************
 * ClassName: IViewpagerFragmentAdapter <br/>
 * 功能说明：ViewPager的Fragment适配器
 ******************/
public class IViewpagerFragmentAdapter extends FragmentPagerAdapter {

    private List<Fragment> mList;

    public IViewpagerFragmentAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        mList = list;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only for positions whose fragment is not yet in the
        // manager, so the list's instance is the one shown.
        return mList.get(position);
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }
}
