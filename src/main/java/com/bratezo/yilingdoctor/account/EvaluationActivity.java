/*
 * Pages through patient evaluations for one doctor and shows each one as a list row. The doctor id
 * comes from an Intent extra keyed by this class's simple name. The pullable list calls
 * onRefreshOrLoadMore with a page index and size. A successful reply replaces the items on refresh
 * or appends them on load-more. A null data block or an empty list ends the request with a no-data
 * message. Each row shows the name with a service-type icon, the note, the satisfaction text, the
 * time and a circular photo.
 */
package com.bratezo.yilingdoctor.account;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.bratezo.patient.R;
import com.bratezo.yilingdoctor.account.entity.EvaluationEntity;
import com.bratezo.yilingdoctor.account.request.AccountRequest;
import com.bratezo.yilingdoctor.business.common.MyRequestCallBack;
import com.bratezo.yilingdoctor.framework.image.ImageLoadUtil;
import com.bratezo.yilingdoctor.framework.ui.PullableListActivity;
import com.bratezo.yilingdoctor.framework.ui.adapter.ViewHolder;
import com.bratezo.yilingdoctor.framework.ui.pullable.PullableViewContainer;
import com.bratezo.yilingdoctor.framework.ui.pullable.Type;

import java.util.List;

public class EvaluationActivity extends PullableListActivity<EvaluationEntity.Data.ArrBean> {
    /**
     * TAG also serves as the Intent extra key for the doctor id.
     */
    public static final String TAG = EvaluationActivity.class.getSimpleName();

    private String doctorId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("患者评价");
        // getStringExtra returns null if the launcher did not supply the id, which replaces the ""
        // default.
        doctorId = getIntent().getStringExtra(TAG);
    }

    @Override
    public void onRefreshOrLoadMore(final PullableViewContainer pullableViewContainer, final Type type, int pageIndex, int pageSize) {
        AccountRequest.getEvaluateList(pageIndex, pageSize, doctorId, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                EvaluationEntity result = MyRequestCallBack.parseJSON(responseInfo, EvaluationEntity.class);
                // The reply data is used only when MyRequestCallBack.onSuccess returns true.
                if (MyRequestCallBack.onSuccess(result, EvaluationActivity.this, pullableViewContainer, type)) {
                    EvaluationEntity.Data data = result.getData();
                    if (data == null) {
                        pullableViewContainer.finishRequestWithRefresh(type, true, "暂无数据", "暂无数据");
                        return;
                    }
                    List<EvaluationEntity.Data.ArrBean> list = data.getArr();
                    // On load-more, an empty page keeps the rows already shown, since neither
                    // setItems nor addAll runs.
                    if (list == null || list.isEmpty()) {
                        pullableViewContainer.finishRequestWithRefresh(type, true, "暂无数据", "暂无数据");
                        return;
                    }
                    if (Type.REFRESH == type) {
                        setItems(list);
                    } else {
                        addAll(list);
                    }
                    pullableViewContainer.finishRequestSuccess(type);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                MyRequestCallBack.onFailure(error, msg, EvaluationActivity.this, pullableViewContainer, type);
            }
        });
    }

    @Override
    protected View getView(int position, View convertView, ViewGroup parent) {
        EvaluationEntity.Data.ArrBean data = getItem(position);
        // ViewHolder.getViewHolder either reuses convertView or inflates the item layout.
        ViewHolder holder = ViewHolder.getViewHolder(position, R.layout.activity_evaluation_item, convertView, parent);
        if (data != null) {
            TextView eval_item_name = (TextView) holder.getWidgetView(R.id.eval_item_name);
            TextView eval_item_content = (TextView) holder.getWidgetView(R.id.eval_item_content);
            TextView eval_item_status = (TextView) holder.getWidgetView(R.id.eval_item_status);
            TextView eval_item_time = (TextView) holder.getWidgetView(R.id.eval_item_time);
            ImageView eval_item_image = (ImageView) holder.getWidgetView(R.id.eval_item_image);

            eval_item_name.setText(data.getName());
            getStatus(eval_item_name, data.getServiceType());
            eval_item_content.setText(data.getNote());
            eval_item_status.setText(getSatisfaction(data.getSatisfaction()));
            eval_item_time.setText(data.getCreateTime());
            ImageLoadUtil.displayCircleImage(this, data.getPhotoUrl(), eval_item_image, R.drawable.circle_icon, R.drawable.circle_icon);
        }
        return holder.getConvertView();
    }

    /**
     * Maps a satisfaction code to text. An empty or unknown code falls back to 很满意; for example,
     * "2" gives 不满意 and "7" gives 很满意.
     */
    private String getSatisfaction(String str) {
        String status = "很满意";
        if (TextUtils.isEmpty(str)) {
            return status;
        }
        switch (str) {
        case "0":
            status = "很满意";
            break;
        case "1":
            status = "满意";
            break;
        case "2":
            status = "不满意";
            break;
        }
        return status;
    }

    /**
     * Codes 0 and 1 share the text-consultation icon. An empty or other code leaves the name
     * without an icon.
     */
    private void getStatus(TextView view, String str) {
        // Clearing first matters because a reused row may still carry the previous item's icon.
        view.setCompoundDrawables(null, null, null, null);
        if (TextUtils.isEmpty(str)) {
            return;
        }
        int resId = 0;
        switch (str) {
        case "0":
        case "1":
            resId = R.drawable.evl_tuwen;
            break;
        case "2":
            resId = R.drawable.evl_shaliao;
            break;
        case "3":
            resId = R.drawable.evl_guanliao;
            break;
        case "4":
            resId = R.drawable.evl_aijiu;
            break;
        }
        if (resId == 0) {
            return;
        }
        Drawable dra = getResources().getDrawable(resId);
        // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are set
        // to the drawable's minimum size.
        dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
        view.setCompoundDrawables(null, null, dra, null);
    }

}
