/*
 * Binds each evaluation bean to a row showing the avatar, name, star rating, note, time and a
 * service-type tag. Row views are reused through a ViewHolder stored in the view's tag. Every
 * branch sets the same three tag properties, so a recycled row never keeps the previous row's
 * text, colour or background.
 */
package com.bratezo.patient.business.evaluatelist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratezo.patient.R;
import com.bratezo.patient.business.view.RatingBar;
import com.bratezo.patient.framwork.utils.StringUtils;
import com.bratezo.yilingdoctor.framework.image.ImageLoadUtil;
import com.bratezo.yilingdoctor.framework.ui.adapter.adapter.YLBaseAdapter;

import java.util.List;

public class EvaluateListAdapter extends YLBaseAdapter<EvaluateListBean> {

    public EvaluateListAdapter(List<EvaluateListBean> list, Context context) {
        super(list, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            // Inflating with a null parent skips the parent's layout parameters; the ViewHolder
            // then caches the child lookups for reuse.
            convertView = mInflater.inflate(
                    R.layout.item_evaluate_list, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        EvaluateListBean bean = mList.get(position);
        ImageLoadUtil.displayCircleImage(mContext, bean.getPhotoUrl(), holder.ivIcon, R.drawable.circle_icon, R.drawable.circle_icon);
        holder.tvName.setText(bean.getName());

        // One star is the fallback when the satisfaction string is empty or does not parse. For
        // example, "4" shows four stars, while "abc" or "" shows one.
        int satisfaction = 1;
        if (!StringUtils.isNull(bean.getSatisfaction())) {
            try {
                // A parse failure is swallowed so that one bad value cannot break drawing of the
                // row.
                satisfaction = Integer.valueOf(bean.getSatisfaction());
            } catch (Exception e) {
            }
        }
        // The bar is read-only in the list; only the rating screen lets the user change stars.
        holder.tvSatisfaction.setClickable(false);
        holder.tvSatisfaction.setStar(satisfaction);


        holder.tvContent.setText(bean.getNote());
        holder.tvTime.setText(bean.getCreateTime());

        // Service type codes "1" to "5" each get their own label with the app_title colour and a
        // blue-outlined background. Code "0" gets the c5-styled tag.
        if ("0".equals(bean.getServiceType())) {
            holder.tvServerType.setText("图文资讯");
            holder.tvServerType.setTextColor(mContext.getResources().getColor(R.color.c5));
            holder.tvServerType.setBackgroundResource(R.drawable.shape_bg_c3_line_c5_corner_6);
        } else if ("2".equals(bean.getServiceType())) {
            holder.tvServerType.setText("痧疗服务");
            holder.tvServerType.setTextColor(mContext.getResources().getColor(R.color.app_title));
            holder.tvServerType.setBackgroundResource(R.drawable.shape_bg_white_line_blue_corner_6);
        } else if ("3".equals(bean.getServiceType())) {
            holder.tvServerType.setText("罐疗服务");
            holder.tvServerType.setTextColor(mContext.getResources().getColor(R.color.app_title));
            holder.tvServerType.setBackgroundResource(R.drawable.shape_bg_white_line_blue_corner_6);
        } else if ("4".equals(bean.getServiceType())) {
            holder.tvServerType.setText("艾灸服务");
            holder.tvServerType.setTextColor(mContext.getResources().getColor(R.color.app_title));
            holder.tvServerType.setBackgroundResource(R.drawable.shape_bg_white_line_blue_corner_6);
        } else if ("1".equals(bean.getServiceType())) {
            holder.tvServerType.setText("视频服务");
            holder.tvServerType.setTextColor(mContext.getResources().getColor(R.color.app_title));
            holder.tvServerType.setBackgroundResource(R.drawable.shape_bg_white_line_blue_corner_6);
        } else if ("5".equals(bean.getServiceType())) {
            holder.tvServerType.setText("音频服务");
            holder.tvServerType.setTextColor(mContext.getResources().getColor(R.color.app_title));
            holder.tvServerType.setBackgroundResource(R.drawable.shape_bg_white_line_blue_corner_6);
        } else {
            holder.tvServerType.setText("图文资讯");
            holder.tvServerType.setTextColor(mContext.getResources().getColor(R.color.c5));
            holder.tvServerType.setBackgroundResource(R.drawable.shape_bg_c3_line_c5_corner_6);
        }

        return convertView;
    }

    /**
     * Holds the row's child views so getView avoids calling findViewById for every bind.
     */
    private class ViewHolder {
        ImageView ivIcon;
        TextView tvName;
        TextView tvServerType;
        RatingBar tvSatisfaction;
        TextView tvContent;
        TextView tvTime;

        public ViewHolder(View view) {
            ivIcon = (ImageView) view.findViewById(R.id.item_icon);
            tvName = (TextView) view.findViewById(R.id.item_name);
            tvServerType = (TextView) view.findViewById(R.id.item_serverType);
            tvSatisfaction = (RatingBar) view.findViewById(R.id.item_rb);
            tvContent = (TextView) view.findViewById(R.id.item_content);
            tvTime = (TextView) view.findViewById(R.id.item_time);
        }
    }
}
