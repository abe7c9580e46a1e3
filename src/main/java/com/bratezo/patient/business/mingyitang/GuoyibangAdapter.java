/*
 * Binds doctors into list rows that alternate between a left and a right layout, showing each
 * doctor's photo as a circle, the name and the academic post.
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

public class GuoyibangAdapter extends YLBaseAdapter<DoctorBean> {

    public GuoyibangAdapter(List<DoctorBean> list, Context ctx) {
        super(list, ctx);
    }

    /**
     * Two view types, chosen by position parity, let the list recycle left rows only into left
     * rows and right rows only into right rows; e.g. position 3 gives type 1 and the right layout.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position % 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Because getItemViewType uses the same parity test, a recycled view already has the
        // layout this position needs, so its tag holds a matching holder.
        if (convertView == null) {
            if (position % 2 == 0) {
                convertView = mInflater.inflate(R.layout.item_guoyibang_left, null);
            } else {
                convertView = mInflater.inflate(R.layout.item_guoyibang_right, null);
            }
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DoctorBean data = mList.get(position);
        ImageLoadUtil.displayCircleImage(mContext, data.getPhotoUrl(), holder.tvIcon, R.drawable.circle_icon, R.drawable.circle_icon);
        holder.tvName.setText(data.getName());
        holder.tvLearnStatus.setText(data.getAcademiaPlace());
        return convertView;
    }

    private class ViewHolder {
        /**
         * Despite the tv prefix, this holds the avatar ImageView.
         */
        ImageView tvIcon;
        TextView tvName;
        TextView tvLearnStatus;

        public ViewHolder(View rootView) {
            this.tvIcon = (ImageView) rootView.findViewById(R.id.gyb_image);
            this.tvName = (TextView) rootView.findViewById(R.id.gyb_name);
            this.tvLearnStatus = (TextView) rootView.findViewById(R.id.gyb_xueshudiwei);
        }
    }
}
