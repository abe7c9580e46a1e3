/*
 * Shows a pageable list of recommended prescriptions and returns the tapped one to its caller.
 * Each refresh or load-more request reads two ids from settings, "zhenduanid" and "zhenxingid",
 * and asks the server for one page. The result replaces the list on refresh or is appended on load
 * more. Tapping a row puts that recommendation under "bean" with RESULT_OK and finishes, and the
 * add screen reads it for request 1001.
 */
package com.bratezo.yilingdoctor.yianguan;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.bratezo.patient.R;
import com.bratezo.yilingdoctor.business.common.API;
import com.bratezo.yilingdoctor.business.common.MyRequestCallBack;
import com.bratezo.yilingdoctor.framework.ui.PullableListActivity;
import com.bratezo.yilingdoctor.framework.ui.adapter.ViewHolder;
import com.bratezo.yilingdoctor.framework.ui.pullable.PullableListView;
import com.bratezo.yilingdoctor.framework.ui.pullable.PullableViewContainer;
import com.bratezo.yilingdoctor.framework.ui.pullable.Type;
import com.bratezo.yilingdoctor.yianguan.utils.YiAnGuanRequest;
import com.bratezo.yilingdoctor.yianguan.utils.entity.TuiJianChuFangEntity;

import java.util.List;

public class YiAnGuanAdd_ChuFang_TuiJianActivity extends PullableListActivity<TuiJianChuFangEntity.Data.TuiJianBean> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("推荐方");
        // Rows are drawn with no divider on a white background.
        PullableListView pullableView = getPullableViewContainer().getPullableView();
        pullableView.setDividerHeight(0);
        pullableView.setBackgroundColor(Color.WHITE);
    }

    /**
     * The pullable container calls this for both pull-to-refresh and load-more; type tells which,
     * and it is passed back on each finish call so the container ends the right gesture.
     */
    @Override
    public void onRefreshOrLoadMore(final PullableViewContainer<PullableListView> pullableViewContainer, final Type type, int pageIndedx, int pageSize) {
        String yianId = API.getInstance().getSetting().getString("zhenduanid");
        String zhenxingId = API.getInstance().getSetting().getString("zhenxingid");
        YiAnGuanRequest.getRecipeRecommend(zhenxingId, yianId, pageIndedx, pageSize, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                final Activity activity = YiAnGuanAdd_ChuFang_TuiJianActivity.this;
                // A response that arrives after the screen has started finishing is dropped
                // without touching the list.
                if (!activity.isFinishing()) {
                    TuiJianChuFangEntity entity = MyRequestCallBack.parseJSON(responseInfo, TuiJianChuFangEntity.class);
                    if (MyRequestCallBack.onSuccess(entity, activity, pullableViewContainer, type)) {
                        TuiJianChuFangEntity.Data data = entity.getData();
                        // Missing data or an empty page ends the request with the empty-list text.
                        // This applies to load more as well, so an empty later page also shows
                        // that text.
                        if (data == null) {
                            pullableViewContainer.finishRequestWithRefresh(type, true, "成功", "目前没有处方");
                            return;
                        }
                        List<TuiJianChuFangEntity.Data.TuiJianBean> arr = data.getArr();
                        if (arr == null || arr.isEmpty()) {
                            pullableViewContainer.finishRequestWithRefresh(type, true, "成功", "目前没有处方");
                            return;
                        }
                        // Refresh replaces the items with the returned page and load more appends
                        // it, so a second page of 10 after a first of 10 gives 20 rows.
                        if (type == Type.REFRESH) {
                            setItems(arr);
                        } else if (type == Type.LOAD_MORE) {
                            addAll(arr);
                        }
                        pullableViewContainer.finishRequestSuccess(type);
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                final Activity activity = YiAnGuanAdd_ChuFang_TuiJianActivity.this;
                if (!activity.isFinishing()) {
                    MyRequestCallBack.onFailure(error, msg, activity, pullableViewContainer, type);
                }
            }
        });
    }

    @Override
    protected View getView(int position, View convertView, ViewGroup parent) {
        TuiJianChuFangEntity.Data.TuiJianBean bean = getItem(position);
        // Each row uses the mfg_search_item_item layout; the treatment and effect fields get fixed
        // label prefixes before their values.
        ViewHolder viewHolder = ViewHolder.getViewHolder(position, R.layout.mfg_search_item_item, convertView, parent);
        ((TextView) viewHolder.getWidgetView(R.id.mfg_item_name)).setText(bean.getRecipeName());

        ((TextView) viewHolder.getWidgetView(R.id.mfg_item_zhengzhuang)).setText(bean.getSymptomName());
        ((TextView) viewHolder.getWidgetView(R.id.mfg_item_zhengzhuang_leixing)).setText(bean.getIllnessName());
        ((TextView) viewHolder.getWidgetView(R.id.mfg_item_zhize)).setText("治则:" + bean.getMainCure());
        ((TextView) viewHolder.getWidgetView(R.id.mfg_item_gongxiao)).setText("功效:" + bean.getEffect());

        return viewHolder.getConvertView();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The parent's item handling runs first, then the chosen bean is returned under "bean"
        // with RESULT_OK and the screen closes.
        super.onItemClick(parent, view, position, id);
        TuiJianChuFangEntity.Data.TuiJianBean bean = getItem(position);
        Intent intent = new Intent();
        intent.putExtra("bean", bean);
        setResult(RESULT_OK, intent);
        finish();
    }
}
