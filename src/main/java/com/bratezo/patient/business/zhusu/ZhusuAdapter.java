/*
 * Binds each complaint record to a row: the title shows the appeal, and the time line joins the
 * doctor's name, two spaces and the creation time. A passed-in view is reused as is, and a new row
 * is inflated only when none is given.
 */
package com.bratezo.patient.business.zhusu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratezo.patient.R;
import com.bratezo.yilingdoctor.framework.ui.adapter.adapter.YLBaseAdapter;

import java.util.List;

/**
 * Rows of the patient's complaint records: the complaint, then the doctor and the time.
 */
public class ZhusuAdapter extends YLBaseAdapter<ZhusuBean> {

    public ZhusuAdapter(List<ZhusuBean> list, Context context) {
        super(list, context);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = mInflater.inflate(R.layout.item_zhusu, parent, false);
        }
        ZhusuBean bean = mList.get(position);
        ((TextView) view.findViewById(R.id.zhusu_item_title)).setText(bean.getAppeal());
        ((TextView) view.findViewById(R.id.zhusu_item_time)).setText(bean.getDoctorName() + "  " + bean.getCreateTime());
        return view;
    }
}
