/*
 * Fills one row per technique from the zhongyijishu_item layout. A ViewHolder kept in the row's
 * tag means findViewById runs once per row view, not on every bind.
 */
package com.bratezo.patient.business.aishaguannext;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratezo.patient.R;
import com.bratezo.yilingdoctor.framework.image.ImageLoadUtil;
import com.bratezo.yilingdoctor.framework.ui.adapter.adapter.YLBaseAdapter;

import java.util.List;

/**
 * Technique rows: picture, title, publishing time and views, in the same row as the 中医技术 list.
 */
public class AishguanNextAdapter extends YLBaseAdapter<AishguanNextBean> {

    public AishguanNextAdapter(List<AishguanNextBean> list, Context context) {
        super(list, context);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // A new row gets a holder stored in its tag; a reused row takes the holder back from
        // there.
        if (view == null) {
            view = mInflater.inflate(R.layout.zhongyijishu_item, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        AishguanNextBean bean = mList.get(position);
        // The picture, title, time and views are all set on every call, because a reused row still
        // shows the previous item's values until overwritten.
        ImageLoadUtil.displayImage(mContext, bean.getPictureUrl(), holder.image, R.drawable.my_default_img, R.drawable.my_default_img);
        holder.title.setText(bean.getTitle());
        // The label is put in front of the raw time text, with no parsing or reformatting.
        holder.time.setText("发布时间:" + bean.getCreateTime());
        // The views count is shown as the raw text from the reply.
        holder.pv.setText(bean.getPv());
        return view;
    }

    /**
     * Static, so a holder keeps no reference to the adapter.
     */
    private static class ViewHolder {
        ImageView image;
        TextView title, time, pv;

        ViewHolder(View view) {
            image = (ImageView) view.findViewById(R.id.zy_item_image);
            title = (TextView) view.findViewById(R.id.zy_item_title);
            time = (TextView) view.findViewById(R.id.zy_item_time);
            pv = (TextView) view.findViewById(R.id.txt_liuliang);
        }
    }
}
