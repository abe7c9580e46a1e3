/*
 * Shows each category as one row holding its name. A row from item_aishaguan is reused when the
 * list hands one back, and only the name text is set.
 */
package com.bratezo.patient.business.aishaguan;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratezo.patient.R;
import com.bratezo.yilingdoctor.framework.ui.adapter.adapter.YLBaseAdapter;

import java.util.List;

/**
 * Rows of scraping/cupping category names.
 */
public class AishaguanAdapter extends YLBaseAdapter<AishaguanBean> {

    public AishaguanAdapter(List<AishaguanBean> list, Context context) {
        super(list, context);
    }

    /**
     * No holder is kept, so each call looks the name view up by id; mList and mInflater come from
     * YLBaseAdapter.
     */
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = mInflater.inflate(R.layout.item_aishaguan, parent, false);
        }
        ((TextView) view.findViewById(R.id.aishaguan_item_name)).setText(mList.get(position).getCategoryName());
        return view;
    }
}
