/*
 * Shows one row per ArrBean item: the item's text goes in a name label and its value in a second
 * label. The value label takes one of two colours depending on the item's state flag.
 */
package com.bratezo.patient.business.healthymanager;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratezo.patient.R;
import com.bratezo.yilingdoctor.framework.ui.adapter.adapter.YLBaseAdapter;

import java.util.List;

public class PatientDetailAdapter extends YLBaseAdapter<SelfratehealthEntity.Data.ArrBean> {
    public PatientDetailAdapter(List<SelfratehealthEntity.Data.ArrBean> list, Context context) {
        super(list, context);
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // Rows are recycled. A new row is inflated only when convertView is null, and its
        // ViewHolder travels in the view's tag so later calls skip the findViewById lookups.
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_patient, null);
            holder = new ViewHolder();
            holder.initView(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SelfratehealthEntity.Data.ArrBean bean = mList.get(i);
        holder.name.setText(bean.getText());
        // The colour is set on both branches because a recycled row may still carry the colour
        // from a different item.
        if (bean.getState()) {
            holder.text.setTextColor(ContextCompat.getColor(mContext, R.color.color_5722));
        } else {
            holder.text.setTextColor(ContextCompat.getColor(mContext, R.color.color_3));
        }
        holder.text.setText(bean.getValue());
        return convertView;
    }

    class ViewHolder {
        TextView name;
        TextView text;

        public void initView(View view) {
            name = (TextView) view.findViewById(R.id.patient_name);
            text = (TextView) view.findViewById(R.id.patient_text);
        }
    }
}
