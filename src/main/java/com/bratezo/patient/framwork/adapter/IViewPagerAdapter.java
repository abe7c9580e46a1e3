/*
 * Pages over a fixed list of views that were built in advance. Each page adds that view to the
 * container and returns the view itself as the page key, so isViewFromObject is a plain identity
 * check.
 */
package com.bratezo.patient.framwork.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/******************
 * ClassName: IViewPagerAdapter <br/>
 * 功能说明：ViewPager适配器
 ******************/
public class IViewPagerAdapter extends PagerAdapter{

    private List<View> mList;

    public IViewPagerAdapter(List<View>list){
        super();
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        container.addView(mList.get(position));
        return mList.get(position);

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        // Removes by position from the list, not by the passed object, so the list must not change
        // while pages are attached.
        container.removeView(mList.get(position));

    }
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
