/*
 * Binds each HospitalBean to an item_hospital row showing its picture, name and level. A recycled
 * row keeps its ViewHolder in its tag, so findViewById runs only once per inflated view. Rows come
 * from the list passed to the constructor, indexed by position.
 */
package com.bratezo.patient.business.hospital;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratezo.patient.R;
import com.bratezo.yilingdoctor.framework.image.ImageLoadUtil;
import com.bratezo.yilingdoctor.framework.ui.adapter.adapter.YLBaseAdapter;

import java.util.List;

public class HospitalAdapter extends YLBaseAdapter<HospitalBean> {

    public HospitalAdapter(List<HospitalBean> list, Context context){
        super(list,context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Only a new row is inflated and gets a holder. A recycled row reuses the holder stored in
        // its tag.
        if(convertView == null){
            convertView = mInflater.inflate(R.layout.item_hospital, null);
            holder = new ViewHolder();
            holder.initView(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        HospitalBean hospital = mList.get(position);
        ImageLoadUtil.displayImage(mContext, hospital.getPictureUrl(),holder.ivIcon);
        holder.tvName.setText(hospital.getHospitalName());
        holder.tvLevel.setText(hospital.getLevel());
        return convertView;
    }

    /**
     * Keeps the row's child views so they are looked up only when the row is inflated.
     */
    private class ViewHolder{

        ImageView ivIcon;
        TextView tvName;
        TextView tvLevel;
        TextView tvAdvanceNum;

        public void initView(View view){
            ivIcon = (ImageView) view.findViewById(R.id.item_image);
            tvName = (TextView) view.findViewById(R.id.item_name);
            tvLevel = (TextView) view.findViewById(R.id.item_level);
            tvAdvanceNum = (TextView) view.findViewById(R.id.item_advanceNum);

        }
    }
}
