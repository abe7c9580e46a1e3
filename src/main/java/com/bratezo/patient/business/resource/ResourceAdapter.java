/*
 * Renders each ResourceBean as a row with a thumbnail, title, upload time, view count and reply
 * count. Rows are recycled through a ViewHolder kept in the view tag, so the findViewById lookups
 * run once per inflated row.
 */
package com.bratezo.patient.business.resource;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratezo.patient.R;
import com.bratezo.yilingdoctor.base.util.Environment;
import com.bratezo.yilingdoctor.framework.image.ImageLoadUtil;
import com.bratezo.yilingdoctor.framework.ui.adapter.adapter.YLBaseAdapter;

import java.util.List;

public class ResourceAdapter extends YLBaseAdapter<ResourceBean> {

    public ResourceAdapter(List<ResourceBean> list, Context context) {
        super(list, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        // A null convertView inflates a new row and stores its holder in the tag; a recycled row
        // gets its holder back from that tag.
        if (null == convertView) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.item_resource, null);
            holder.initView(view);

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        ResourceBean bean = mList.get(position);

        ViewGroup.LayoutParams para = holder.ivImage.getLayoutParams();
        // The thumbnail is a third of the screen width at 16:9. Dividing before multiplying rounds
        // down: a width of 1080 gives w 360 and h 22*9 = 198 rather than 202.
        int w = Environment.getInstance().getScreenWidth() / 3;
        int h = (w / 16) * 9;
        para.height = h;
        para.width = w;
        holder.ivImage.setLayoutParams(para);

        ImageLoadUtil.displayImage(mContext, bean.getResourceImageUrl(), holder.ivImage);
        holder.tvTitle.setText(bean.getResourceName());
        holder.tvTime.setText(bean.getUploadTime());
        // pv and replyCount are Strings, so they are shown exactly as received.
        holder.tvLiuliang.setText(bean.getPv());
        holder.tvPinglun.setText(bean.getReplyCount());
        return view;
    }

    private class ViewHolder {
        private ImageView ivImage;
        private TextView tvTitle;
        private TextView tvTime;
        private TextView tvLiuliang;
        private TextView tvPinglun;

        public void initView(View view) {
            ivImage = (ImageView) view.findViewById(R.id.item_image);
            tvTitle = (TextView) view.findViewById(R.id.item_title);
            tvTime = (TextView) view.findViewById(R.id.item_time);

            tvLiuliang = (TextView) view.findViewById(R.id.txt_liuliang);
            tvPinglun = (TextView) view.findViewById(R.id.txt_pinglun);
        }
    }
}
