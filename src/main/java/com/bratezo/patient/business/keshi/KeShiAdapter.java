/*
 * Adapts a list of platform department entries into rows that show only the department name.
 * Recycled rows keep their TextView in a ViewHolder stored as the view tag, so findViewById runs
 * only when a row is first inflated. The list itself and mInflater come from YLBaseAdapter.
 */
package com.bratezo.patient.business.keshi;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratezo.patient.R;
import com.bratezo.yilingdoctor.framework.ui.adapter.adapter.YLBaseAdapter;

import java.util.List;

public class  KeShiAdapter extends YLBaseAdapter<PingTaiKeShiEntity.Data.ArrBean> {


    public KeShiAdapter(List<PingTaiKeShiEntity.Data.ArrBean> list, Context context) {
        super(list, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null){
            // The null parent means the item layout's root layout parameters are not applied to
            // the row.
            convertView = mInflater.inflate(R.layout.item_department,null);
            viewHolder = new ViewHolder();
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.item_departmentName);
            convertView.setTag(viewHolder);
        }else {
            // A recycled row already carries its holder from the inflate branch, so the cast holds
            // as long as only this method creates rows.
            viewHolder = (ViewHolder)convertView.getTag();
        }
        PingTaiKeShiEntity.Data.ArrBean item = mList.get(position);
        viewHolder.tvName.setText(item.getDepartmentName());
        return convertView;
    }

    private class ViewHolder{
        private TextView tvName;
    }
}
