/*
 * Shows a paged, pull-to-refresh list of recipe groups for one effect category, whose name arrives
 * in the starting Intent. The base class calls onRefreshOrLoadMore with page and rows; a REFRESH
 * replaces the items and any other type appends them. Each row holds a NoScrollListView filled by
 * recAdapter with that group's recipes. Tapping a recipe, or a whole row, opens
 * MfgSearchDeatilActivity with a recipe id.
 */
package com.bratezo.patient.business.square.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.bratezo.patient.R;
import com.bratezo.patient.business.square.entity.MfgSearchEntity;
import com.bratezo.patient.business.square.request.MfgRequest;
import com.bratezo.patient.business.square.view.NoScrollListView;
import com.bratezo.yilingdoctor.business.common.MyRequestCallBack;
import com.bratezo.yilingdoctor.framework.ui.PullableListActivity;
import com.bratezo.yilingdoctor.framework.ui.adapter.ItemAdapter;
import com.bratezo.yilingdoctor.framework.ui.adapter.ViewHolder;
import com.bratezo.yilingdoctor.framework.ui.pullable.PullableListView;
import com.bratezo.yilingdoctor.framework.ui.pullable.PullableViewContainer;
import com.bratezo.yilingdoctor.framework.ui.pullable.Type;

import java.util.List;

public class YaoJiActivity extends PullableListActivity<MfgSearchEntity.Data.ArrBean> {
    public final static String TAG = "YaoJiActivity";
    /**
     * Set once in onCreate and then read by every page request as the effect filter.
     */
    private String             title = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The key matches the extra MingFangGeFragment puts in onSelect.
        title = getIntent().getStringExtra(TAG + "effectType");                   // 得到名方阁列表中功效的名字
        setTitle(title);
        PullableListView plv = getPullableViewContainer().getPullableView();
        plv.setDividerHeight(0);                                                  // 设置分割线的高度为0,去掉分割线
        plv.setBackgroundColor(Color.WHITE);
    }
    
    @Override
    public void onRefreshOrLoadMore(final PullableViewContainer view, final Type type, int page, int rows) {
        // Only title is given as a filter; the two empty strings leave the other two filter
        // arguments blank.
        MfgRequest.getRecipelist(page, rows, "", "", title, new RequestCallBack<String>() {
            
            @Override
            public void onSuccess(ResponseInfo<String> reponse) {

                MfgSearchEntity response = MyRequestCallBack.parseJSON(reponse, MfgSearchEntity.class); // 使用MyRequestCallBack的静态方法,解析字符串
                // When isOk is false this callback does nothing further, so the list keeps its
                // current items.
                boolean isOk = MyRequestCallBack.onSuccess(response, YaoJiActivity.this, view, type);
                if (isOk) {
                    MfgSearchEntity.Data data = response.getData();
                    // Null data ends the pull with the "暂无数据" message and leaves the list
                    // unchanged.
                    if (data == null) {
                        view.finishRequestWithRefresh(type, true, "暂无数据", "暂无数据");
                        return;
                    }
                    List<MfgSearchEntity.Data.ArrBean> result = data.getArr();
                    if (result != null && !result.isEmpty()) {
                        view.finishRequestSuccess(type);
                        // For example, a refresh of page 1 with 10 groups replaces the list with
                        // those 10, and a following load-more appends page 2's groups after them.
                        if (type == Type.REFRESH) {
                            setItems(result);
                        } else {
                            addAll(result);
                        }
                    } else {
                        view.finishRequestWithRefresh(type, true, "暂无数据", "暂无数据");
                    }

                }
            }
            
            @Override
            public void onFailure(HttpException error, String msg) {
                MyRequestCallBack.onFailure(error, msg, YaoJiActivity.this, view, type);
            }
        });
    }
    
    @Override
    protected View getView(int position, View view, ViewGroup parent) {
        MfgSearchEntity.Data.ArrBean info = getItem(position);
        // ViewHolder reuses the passed-in row view when it can, so widgets are looked up through
        // vh, not inflated each time.
        ViewHolder vh = ViewHolder.getViewHolder(position, R.layout.mfg_sousuo_item, view, parent);
        TextView name = (TextView) vh.getWidgetView(R.id.sousuo_item_text);
        NoScrollListView lv = (NoScrollListView) vh.getWidgetView(R.id.sousuo_item_lv);
        // A new inner adapter is built on each bind, so a reused row always shows the current
        // group's recipes.
        recAdapter adapter = new recAdapter(info.getRecipes());
        lv.setAdapter(adapter);
        name.setText(info.getName());
        // The group name is set but hidden, so only the nested recipe entries are visible.
        name.setVisibility(View.GONE);
        return vh.getConvertView();
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
        Intent dtintent = new Intent(YaoJiActivity.this, MfgSearchDeatilActivity.class);
        // A row-level click opens the group's first recipe (index 0).
        dtintent.putExtra(MfgSearchDeatilActivity.TAG, getItem(position).getRecipes().get(0).getId());
        startActivity(dtintent);
    }

    /**
     * An inner (non-static) class, so its click handler can start activities through
     * YaoJiActivity.this.
     */
    class recAdapter extends ItemAdapter<MfgSearchEntity.Data.ArrBean.RecipesBean> {
        
        protected recAdapter(List<MfgSearchEntity.Data.ArrBean.RecipesBean> dataList) {
            super(dataList);
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final MfgSearchEntity.Data.ArrBean.RecipesBean iteminfo = getItem(position);
            ViewHolder vh = ViewHolder.getViewHolder(position, R.layout.mfg_search_item_item, convertView, parent);
            TextView tv_mingfangge = (TextView) vh.getWidgetView(R.id.mfg_item_name);// 名方阁
            TextView tv_zhengzhuang = (TextView) vh.getWidgetView(R.id.mfg_item_zhengzhuang);// 症状
            TextView tv_zhengzhuang_leixing = (TextView) vh.getWidgetView(R.id.mfg_item_zhengzhuang_leixing);// 症状类型
            TextView tv_zhize = (TextView) vh.getWidgetView(R.id.mfg_item_zhize);// 治则
            TextView tv_gongxiao = (TextView) vh.getWidgetView(R.id.mfg_item_gongxiao);// 功效
            tv_mingfangge.setText(iteminfo.getRecipeName());
            tv_zhengzhuang.setText(iteminfo.getIllnessName());
            tv_zhengzhuang_leixing.setText(iteminfo.getSymptomName());
            // An empty or null cure rule leaves just the "治则:" prefix.
            tv_zhize.setText("治则:"
                    + (TextUtils.isEmpty(iteminfo.getCureRule()) ? "" : iteminfo.getCureRule()));
            // The effect is appended as is, with no empty check like the cure rule above.
            tv_gongxiao.setText("功效:" + iteminfo.getEffect());
            View view = vh.getConvertView();
            // The listener is set again on every bind and captures this position's iteminfo, so a
            // reused view opens the recipe it currently shows.
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                  Intent intent = new Intent(YaoJiActivity.this, MfgSearchDeatilActivity.class);
                  intent.putExtra(MfgSearchDeatilActivity.TAG, iteminfo.getId());
                  YaoJiActivity.this.startActivity(intent);
                }
            });
            return view;
        }

    }
}
