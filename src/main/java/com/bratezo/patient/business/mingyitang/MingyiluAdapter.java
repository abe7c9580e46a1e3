/*
 * Binds doctors into rows of a single department-doctor layout, showing a circular photo, the
 * name, the academic post as the title and the good field as the introduction.
 */
package com.bratezo.patient.business.mingyitang;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratezo.patient.R;
import com.bratezo.yilingdoctor.framework.image.ImageLoadUtil;
import com.bratezo.yilingdoctor.framework.ui.adapter.adapter.YLBaseAdapter;

import java.util.List;

public class MingyiluAdapter extends YLBaseAdapter<DoctorBean> {

    public MingyiluAdapter(List<DoctorBean> list, Context ctx) {
        super(list, ctx);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_department_doctor, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DoctorBean data = mList.get(position);
        ImageLoadUtil.displayCircleImage(mContext, data.getPhotoUrl(), holder.ivIcon, R.drawable.circle_icon, R.drawable.circle_icon);
        holder.tvName.setText(data.getName());
        // The title line shows academiaPlace, not position.
        holder.tvTitle.setText(data.getAcademiaPlace());
        holder.tvIntroduce.setText(data.getGoodField());
        return convertView;
    }

    private class ViewHolder {
        ImageView ivIcon;
        TextView tvName;
        TextView tvTitle;
        TextView tvIntroduce;

        public ViewHolder(View rootView) {
            this.ivIcon = (ImageView) rootView.findViewById(R.id.item_icon);
            this.tvName = (TextView) rootView.findViewById(R.id.item_name);
            this.tvTitle = (TextView) rootView.findViewById(R.id.item_title);
            this.tvIntroduce = (TextView) rootView.findViewById(R.id.item_introduce);
            // The advance control in this layout is hidden once per inflated row; recycled rows
            // keep it hidden, since the holder is built only on inflation.
            rootView.findViewById(R.id.item_goAdvance).setVisibility(View.GONE);
        }
    }
}
