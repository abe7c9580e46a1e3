/*
 * Binds each MyServerBean to one row of the service-order list, choosing the row's buttons and
 * status text by the tab the adapter serves. mIndex selects the tab branch. The bean's
 * serviceType, isEvaluate, patientEnd and serviceStart strings then decide the status text, its
 * color and which action icons appear. Tapping an action icon posts the row's bean on the shared
 * event bus, where MyServerActivity handles the continue-booking and evaluate actions. Rows are
 * recycled through a ViewHolder, so every view that a branch may turn on is reset before the
 * branches run.
 */
package com.bratezo.patient.business.myserver;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratezo.patient.R;
import com.bratezo.patient.framwork.eventbus.EventBusManager;
import com.bratezo.patient.framwork.eventbus.EventType;
import com.bratezo.patient.framwork.utils.StringUtils;
import com.bratezo.yilingdoctor.framework.image.ImageLoadUtil;
import com.bratezo.yilingdoctor.framework.ui.adapter.adapter.YLBaseAdapter;

import java.util.List;

public class MyServerAdapter extends YLBaseAdapter<MyServerBean> {

    /**
     * 1 selects the served branch and 0 the not-served branch; any other value is treated as the
     * cancelled tab.
     */
    private int mIndex;

    public MyServerAdapter(List<MyServerBean> list, Context context, int index) {
        super(list, context);
        mIndex = index;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // The holder caches the child lookups, so a recycled row skips findViewById entirely.
            convertView = mInflater.inflate(R.layout.item_my_server, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MyServerBean bean = mList.get(position);
        ImageLoadUtil.displayCircleImage(mContext, bean.getPhotoUrl(), holder.ivIcon, R.drawable.circle_icon, R.drawable.circle_icon);
        holder.tvName.setText(bean.getDoctorName());
        holder.tvDepartment.setText("科室:      " + bean.getDepartmentName());
        holder.tvAdvanceTime.setText("预约时间:    " + bean.getOrderTime());
        // When StringUtils.isNull reports no amount, the row shows ￥0 instead of appending the raw
        // value.
        if (StringUtils.isNull(bean.getMoney())) {
            holder.tvMoney.setText("金额:      ￥0");
        } else {
            holder.tvMoney.setText("金额:      ￥" + bean.getMoney());
        }
        // Reset first because a recycled row may still show icons from the bean it displayed
        // before; the branches below only ever turn icons on.
        holder.ivContinueAdvance.setVisibility(View.GONE);
        holder.ivEvaluate.setVisibility(View.GONE);
        holder.ivOkVisit.setVisibility(View.GONE);
        if (mIndex == 1) { //已服务
            // Types 0, 1 and 5 have no patient-confirmation step. If isEvaluate is "1", the row
            // offers both continue-booking and evaluate with the red pending status; otherwise it
            // offers only continue-booking with the finished status.
            if (("0".equals(bean.getServiceType()) || "1".equals(bean.getServiceType()) || "5".equals(bean.getServiceType()))) {  //图文、视频、音频
                if ("1".equals(bean.getIsEvaluate())) {   //可以评价0不可以评价
                    holder.ivContinueAdvance.setVisibility(View.VISIBLE);
                    holder.ivEvaluate.setVisibility(View.VISIBLE);
                    holder.tvServerState.setText("未评价");
                    holder.tvServerState.setTextColor(mContext.getResources().getColor(R.color.c5));
                } else {
                    holder.ivContinueAdvance.setVisibility(View.VISIBLE);
                    holder.tvServerState.setText("已完成");
                    holder.tvServerState.setTextColor(mContext.getResources().getColor(R.color.c2));
                }
            } else {  //其他服务
                // For the other types, a patientEnd of "1" comes first: only the confirm-visit
                // icon shows, and the evaluate check is skipped for that row.
                if ("1".equals(bean.getPatientEnd())) {  //是否可以确认回访
                    holder.ivOkVisit.setVisibility(View.VISIBLE);
                    holder.tvServerState.setText("待确认");
                    holder.tvServerState.setTextColor(mContext.getResources().getColor(R.color.c5));
                } else {
                    if ("1".equals(bean.getIsEvaluate())) {
                        holder.ivContinueAdvance.setVisibility(View.VISIBLE);
                        holder.ivEvaluate.setVisibility(View.VISIBLE);
                        holder.tvServerState.setText("未评价");
                        holder.tvServerState.setTextColor(mContext.getResources().getColor(R.color.c5));
                    } else {
                        holder.ivContinueAdvance.setVisibility(View.VISIBLE);
                        holder.tvServerState.setText("已完成");
                        holder.tvServerState.setTextColor(mContext.getResources().getColor(R.color.c2));
                    }
                }
            }
        } else if (mIndex == 0) { //未服务
            // The status starts as waiting. For types 0, 1 and 5, a non-empty serviceStart
            // switches it to in-service and keeps the same color. No action icons appear on this
            // tab.
            holder.tvServerState.setText("待服务");
            holder.tvServerState.setTextColor(mContext.getResources().getColor(R.color.c5));
            if (("0".equals(bean.getServiceType()) || "1".equals(bean.getServiceType()) || "5".equals(bean.getServiceType()))) {
                if (!StringUtils.isNull(bean.getServiceStart())) {
                    holder.tvServerState.setText("服务中");
                }
            }
        } else { //已取消
            // Cancelled rows show no action icons, because all three were hidden above and nothing
            // here turns them on.
            holder.tvServerState.setText("已取消");
            holder.tvServerState.setTextColor(mContext.getResources().getColor(R.color.c2));
        }

        // The cancel-reason line appears on any tab whenever the bean carries a reason, not only
        // on the cancelled tab.
        if (StringUtils.isNull(bean.getCancelReason())) {
            holder.tvCancelReason.setVisibility(View.GONE);
        } else {
            holder.tvCancelReason.setText("取消原因:    " + bean.getCancelReason());
            holder.tvCancelReason.setVisibility(View.VISIBLE);
        }

        // Reset for the same recycling reason. The unread dot is then shown only for unread beans
        // of type 0, 1, 5 or an unrecognized type, and never when mIndex is 2.
        holder.isreade.setVisibility(View.GONE);

        // Type 0 and any unrecognized type render as a picture-text consultation badge in the c5
        // style; types 1–5 use the app_title style. Example: type "1" with isRead false and mIndex
        // 0 gives a video-service badge with the unread dot visible, while the same bean with
        // mIndex 2 hides the dot.
        if ("0".equals(bean.getServiceType())) {
            holder.tvServerType.setText("图文咨询");
            holder.tvServerType.setTextColor(mContext.getResources().getColor(R.color.c5));
            holder.tvServerType.setBackgroundResource(R.drawable.shape_bg_c3_line_c5_corner_6);
            if(mIndex != 2) {
                if (bean.isRead()) {
                    holder.isreade.setVisibility(View.GONE);
                } else {
                    holder.isreade.setVisibility(View.VISIBLE);
                }
            }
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
            if(mIndex != 2) {
                if (bean.isRead()) {
                    holder.isreade.setVisibility(View.GONE);
                } else {
                    holder.isreade.setVisibility(View.VISIBLE);
                }
            }
            holder.tvServerType.setText("视频服务");
            holder.tvServerType.setTextColor(mContext.getResources().getColor(R.color.app_title));
            holder.tvServerType.setBackgroundResource(R.drawable.shape_bg_white_line_blue_corner_6);
        }else if ("5".equals(bean.getServiceType())) {
            if(mIndex != 2) {
                if (bean.isRead()) {
                    holder.isreade.setVisibility(View.GONE);
                } else {
                    holder.isreade.setVisibility(View.VISIBLE);
                }
            }
            holder.tvServerType.setText("音频服务");
            holder.tvServerType.setTextColor(mContext.getResources().getColor(R.color.app_title));
            holder.tvServerType.setBackgroundResource(R.drawable.shape_bg_white_line_blue_corner_6);
        } else {
            if(mIndex != 2) {
                if (bean.isRead()) {
                    holder.isreade.setVisibility(View.GONE);
                } else {
                    holder.isreade.setVisibility(View.VISIBLE);
                }
            }
            holder.tvServerType.setText("图文咨询");
            holder.tvServerType.setTextColor(mContext.getResources().getColor(R.color.c5));
            holder.tvServerType.setBackgroundResource(R.drawable.shape_bg_c3_line_c5_corner_6);
        }


        // Listeners are replaced on every bind, so a recycled view posts for its current position.
        // The bean is read from mList when the icon is clicked, not when the row is bound.
        holder.ivContinueAdvance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBusManager.getInstance().post(EventType.MY_SERVER_CONTINUE_ADVANCE, mList.get(position));
            }
        });
        holder.ivEvaluate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBusManager.getInstance().post(EventType.MY_SERVER_GO_EVALAUTE, mList.get(position));
            }
        });
        holder.ivOkVisit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBusManager.getInstance().post(EventType.MY_SERVER_OK_VISIT, mList.get(position));
            }
        });
        return convertView;
    }

    /**
     * Holds a row's child views; they are found once per inflated row and stored as that view's
     * tag.
     */
    private class ViewHolder {

        ImageView ivIcon;
        TextView tvName;
        TextView tvServerType;
        TextView tvServerState;
        TextView tvDepartment;
        TextView tvAdvanceTime;
        TextView tvMoney;
        TextView tvCancelReason;
        ImageView ivContinueAdvance;//继续预约
        ImageView ivOkVisit;//要确认回访
        ImageView ivEvaluate;//评论
        /**
         * Unread marker, shown or hidden by the read-state checks in getView.
         */
        ImageView isreade;

        public ViewHolder(View view) {
            ivIcon = (ImageView) view.findViewById(R.id.item_icon);
            tvName = (TextView) view.findViewById(R.id.item_name);
            tvServerType = (TextView) view.findViewById(R.id.item_serverType);
            tvServerState = (TextView) view.findViewById(R.id.item_serverState);
            tvDepartment = (TextView) view.findViewById(R.id.item_department);
            tvAdvanceTime = (TextView) view.findViewById(R.id.item_advanceTime);
            tvMoney = (TextView) view.findViewById(R.id.item_money);
            tvCancelReason = (TextView) view.findViewById(R.id.item_cancelReason);
            ivContinueAdvance = (ImageView) view.findViewById(R.id.item_continueAdvance);
            ivOkVisit = (ImageView) view.findViewById(R.id.item_okVisit);
            ivEvaluate = (ImageView) view.findViewById(R.id.item_evaluate);
            isreade = (ImageView)view.findViewById(R.id.contact_history_list_read);
        }
    }

}
