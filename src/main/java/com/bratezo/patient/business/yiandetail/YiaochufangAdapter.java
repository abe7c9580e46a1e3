/*
 * Binds each prescription in the list to a two-line row: the first line joins the prescription
 * name, two spaces, the dose count and 剂, and the second shows the usage text. mInflater and mList
 * are the inflater and list held by YLBaseAdapter.
 */
package com.bratezo.patient.business.yiandetail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratezo.patient.R;
import com.bratezo.yilingdoctor.framework.ui.adapter.adapter.YLBaseAdapter;

import java.util.List;

/**
 * Prescription rows of a case: name with the number of doses, and the usage.
 */
public class YiaochufangAdapter extends YLBaseAdapter<YiaochufangBean> {

    public YiaochufangAdapter(List<YiaochufangBean> list, Context context) {
        super(list, context);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // A new row is inflated only when no view is passed in; otherwise the passed-in row is
            // reused.
            view = mInflater.inflate(R.layout.item_yiaochufang, parent, false);
        }
        YiaochufangBean bean = mList.get(position);
        ((TextView) view.findViewById(R.id.yiaochufang_item_name)).setText(bean.getPrescriptName() + "  " + bean.getQuantity() + "剂");
        ((TextView) view.findViewById(R.id.yiaochufang_item_usage)).setText(bean.getUsageDescript());
        return view;
    }
}
