/*
 * Shows a paged list of recipes for one effect category, whose name arrives in the effectType
 * intent extra. Each page item is a group holding its own recipe list, which is drawn by the inner
 * recAdapter inside a NoScrollListView. A refresh replaces the list and a load-more appends to it.
 * A response with no data or an empty array ends the request with a no-data message and leaves the
 * shown items as they were. Tapping a recipe row opens MfgSearchDeatilActivity with that recipe's
 * id.
 */
package com.bratezo.yilingdoctor.square.activity;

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
import com.bratezo.yilingdoctor.business.common.MyRequestCallBack;
import com.bratezo.yilingdoctor.framework.ui.PullableListActivity;
import com.bratezo.yilingdoctor.framework.ui.adapter.ItemAdapter;
import com.bratezo.yilingdoctor.framework.ui.adapter.ViewHolder;
import com.bratezo.yilingdoctor.framework.ui.pullable.PullableListView;
import com.bratezo.yilingdoctor.framework.ui.pullable.PullableViewContainer;
import com.bratezo.yilingdoctor.framework.ui.pullable.Type;
import com.bratezo.yilingdoctor.square.entity.MfgSearchEntity;
import com.bratezo.yilingdoctor.square.request.MfgRequest;
import com.bratezo.yilingdoctor.square.view.NoScrollListView;

import java.util.List;

public class YaoJiActivity extends PullableListActivity<MfgSearchEntity.Data.ArrBean> {
    public final static String TAG = "YaoJiActivity";


    /**
     * Starts empty and is overwritten in onCreate from the intent; every page request then filters
     * by it.
     */
    private String title = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = getIntent().getStringExtra(TAG + "effectType");
        setTitle(title);

        // Removes dividers and sets a white background on the outer list, so the nested lists'
        // rows sit flush.
        PullableListView pullableListView = getPullableViewContainer().getPullableView();
        pullableListView.setDividerHeight(0);
        pullableListView.setBackgroundColor(Color.WHITE);
    }

    @Override
    public void onRefreshOrLoadMore(final PullableViewContainer pullableViewContainer, final Type type, int p, int page) {
        MfgRequest.getRecipelist(p, page, "", "", title, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                MfgSearchEntity mfgSearchEntity = MyRequestCallBack.parseJSON(responseInfo, MfgSearchEntity.class);
                // This callback only ends the request on the container itself when the helper
                // reports success.
                boolean success = MyRequestCallBack.onSuccess(mfgSearchEntity, YaoJiActivity.this, pullableViewContainer, type);
                if (success) {
                    MfgSearchEntity.Data data = mfgSearchEntity.getData();
                    // Both a null data object and an empty array end in the same no-data state.
                    // For example, a load-more page with zero items keeps the rows already shown.
                    if (data == null) {
                        pullableViewContainer.finishRequestWithRefresh(type, true, "暂无数据", "暂无数据");
                        return;
                    }
                    List<MfgSearchEntity.Data.ArrBean> arr = data.getArr();
                    if (arr == null || arr.isEmpty()) {
                        pullableViewContainer.finishRequestWithRefresh(type, true, "暂无数据", "暂无数据");
                        return;
                    }
                    // The container is finished before the items change; a REFRESH replaces the
                    // rows, and any other type appends the page to the loaded rows.
                    pullableViewContainer.finishRequestSuccess(type);
                    if (type == Type.REFRESH) {
                        setItems(arr);
                    } else {
                        addAll(arr);
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                MyRequestCallBack.onFailure(e, s, YaoJiActivity.this, pullableViewContainer, type);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        startActivity(new Intent(this, MfgSearchDeatilActivity.class));
    }

    @Override
    protected View getView(int position, View convertView, ViewGroup viewGroup) {
        final MfgSearchEntity.Data.ArrBean iteminfo = getItem(position);
        ViewHolder holder = ViewHolder.getViewHolder(position, R.layout.mfg_sousuo_item, convertView, viewGroup);
        TextView sousuo_item_text = (TextView) holder.getWidgetView(R.id.sousuo_item_text);
        NoScrollListView sousuo_item_lv = (NoScrollListView) holder.getWidgetView(R.id.sousuo_item_lv);
        // A new recAdapter is built on every bind so a recycled row always shows the current
        // group's recipes; the group name is set but the view is then hidden with GONE.
        recAdapter adapter = new recAdapter(iteminfo.getRecipes());
        sousuo_item_lv.setAdapter(adapter);
        sousuo_item_text.setText(iteminfo.getName());
        sousuo_item_text.setVisibility(View.GONE);
        return holder.getConvertView();
    }


    /**
     * Draws one row per recipe, showing its name, illness, symptom, cure rule and effect.
     */
    class recAdapter extends ItemAdapter<MfgSearchEntity.Data.ArrBean.RecipesBean> {

        protected recAdapter(List<MfgSearchEntity.Data.ArrBean.RecipesBean> items) {
            super(items);
        }


        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            final MfgSearchEntity.Data.ArrBean.RecipesBean iteminfo = getItem(position);

            ViewHolder holder = ViewHolder.getViewHolder(position, R.layout.mfg_search_item_item, convertView, viewGroup);
            TextView mfg_item_name, mfg_item_zhengzhuang, mfg_item_zhengzhuang_leixing, mfg_item_zhize, mfg_item_gongxiao;
            mfg_item_name = (TextView) holder.getWidgetView(R.id.mfg_item_name);
            mfg_item_zhengzhuang = (TextView) holder.getWidgetView(R.id.mfg_item_zhengzhuang);
            mfg_item_zhengzhuang_leixing = (TextView) holder.getWidgetView(R.id.mfg_item_zhengzhuang_leixing);
            mfg_item_zhize = (TextView) holder.getWidgetView(R.id.mfg_item_zhize);
            mfg_item_gongxiao = (TextView) holder.getWidgetView(R.id.mfg_item_gongxiao);
            mfg_item_name.setText(iteminfo.getRecipeName());
            mfg_item_zhengzhuang.setText(iteminfo.getIllnessName());
            mfg_item_zhengzhuang_leixing.setText(iteminfo.getSymptomName());
            mfg_item_zhize.setText(iteminfo.getCureRule());
            mfg_item_gongxiao.setText(iteminfo.getEffect());
            View view = holder.getConvertView();
            // The listener is set again on every bind, replacing the one from the view's previous
            // use, so a recycled row opens its current recipe's id under
            // MfgSearchDeatilActivity.TAG.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(YaoJiActivity.this, MfgSearchDeatilActivity.class);
                    intent.putExtra(MfgSearchDeatilActivity.TAG, iteminfo.getId());
                    startActivity(intent);
                }
            });
            return view;
        }
    }


}
