/*
 * Shows recipe search results filtered by the symptom, illness and effect-type ids passed in the
 * intent. getRecipelist returns pages of groups. Each group row shows a name and a non-scrolling
 * nested list of recipes drawn by recAdapter. A header view above the list shows the server's
 * total result count. Tapping a recipe opens MfgSearchDeatilActivity with that recipe's id.
 */
package com.bratezo.patient.business.square.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

/**
 * 名方搜索
 */
public class MfgSearchActivity extends PullableListActivity<MfgSearchEntity.Data.ArrBean> {

    public static final String TAG = "MfgSearchActivity";

    private TextView numText;

    /**
     * getStringExtra returns null for an absent extra, so these empty-string defaults are replaced
     * by null when the caller leaves a filter out.
     */
    private String symptomId = "", illnessId = "", effectType = "";
    private int num = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setTitle("搜索结果");

        // Inflated without a parent because addHeaderView below attaches it to the list.
        View headView = LayoutInflater.from(this).inflate(R.layout.activity_mfg_search, null, false);

        numText = (TextView) headView.findViewById(R.id.mfg_search_head);


        PullableListView pullableListView = getPullableViewContainer().getPullableView();
        pullableListView.setDividerHeight(0);
        pullableListView.setBackgroundColor(Color.WHITE);

        getPullableViewContainer().getPullableView().addHeaderView(headView);

        Intent intent = getIntent();
        if (intent != null) {
            symptomId = intent.getStringExtra(TAG + "symptomId");
            illnessId = intent.getStringExtra(TAG + "illnessId");
            effectType = intent.getStringExtra(TAG + "effectType");
        }
    }

    @Override
    public void onRefreshOrLoadMore(final PullableViewContainer pullableViewContainer, final Type type, int currentPage, int pageSize) {

        MfgRequest.getRecipelist(currentPage, pageSize, symptomId, illnessId, effectType, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                final MfgSearchEntity entity = MyRequestCallBack.parseJSON(responseInfo, MfgSearchEntity.class);

                if (MyRequestCallBack.onSuccess(entity, MfgSearchActivity.this, pullableViewContainer, type)) {
                    MfgSearchEntity.Data data = entity.getData();
                    if (data == null) {
                        pullableViewContainer.finishRequestWithRefresh(type, true, "暂无数据", "暂无数据");
                        return;
                    }
                    List<MfgSearchEntity.Data.ArrBean> list = data.getArr();

                    // An empty page ends the request as successful and leaves both the count text
                    // and the current items as they are.
                    if (list == null || list.isEmpty()) {
                        pullableViewContainer.finishRequestSuccess(type);
                    } else {
                        if (type == Type.REFRESH) {
                            num = 0;
                        }
                        // The header shows the server's total, not the number of rows loaded. For
                        // example, a total of 37 renders "查询共 37 个搜索结果", with 37 in #28aae2
                        // through Html.fromHtml.
                        num = data.getTotal();
                        String textNum = "查询共 <font color=\"#28aae2\">" + String.valueOf(num) + "</font> 个搜索结果";
                        numText.setText(Html.fromHtml(textNum));
                        pullableViewContainer.finishRequestSuccess(type);
                        if (type == Type.REFRESH) {
                            setItems(list);

                        } else {
                            addAll(list);
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {

                MyRequestCallBack.onFailure(error, msg, MfgSearchActivity.this, pullableViewContainer, type);
            }
        });
    }

    @Override
    protected View getView(int position, View convertView, ViewGroup parent) {
        // Unlike the symptom search, the item is used without a null check, so getItem must return
        // a row here.
        MfgSearchEntity.Data.ArrBean item = getItem(position);
        ViewHolder holder = ViewHolder.getViewHolder(position, R.layout.mfg_sousuo_item, convertView, parent);
        TextView name = (TextView) holder.getWidgetView(R.id.sousuo_item_text);
        NoScrollListView listView = (NoScrollListView) holder.getWidgetView(R.id.sousuo_item_lv);
        // A new adapter is built on every bind, so a reused row always shows the recipes of the
        // group now at this position.
        recAdapter adapter = new recAdapter(item.getRecipes());
        listView.setAdapter(adapter);
        name.setText(item.getName());


        return holder.getConvertView();
    }

    /**
     * Adapter for the recipes inside one result group; each row fills five text fields and links
     * to the detail screen.
     */
    class recAdapter extends ItemAdapter<MfgSearchEntity.Data.ArrBean.RecipesBean> {


        protected recAdapter(List<MfgSearchEntity.Data.ArrBean.RecipesBean> list) {
            super(list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final MfgSearchEntity.Data.ArrBean.RecipesBean iteminfo = getItem(position);
            ViewHolder holder = ViewHolder.getViewHolder(position, R.layout.mfg_search_item_item, convertView, parent);
            TextView name = (TextView) holder.getWidgetView(R.id.mfg_item_name);
            TextView zhengzhuang = (TextView) holder.getWidgetView(R.id.mfg_item_zhengzhuang);
            TextView zhengzhuangleixin = (TextView) holder.getWidgetView(R.id.mfg_item_zhengzhuang_leixing);
            TextView zhize = (TextView) holder.getWidgetView(R.id.mfg_item_zhize);
            TextView gongxiao = (TextView) holder.getWidgetView(R.id.mfg_item_gongxiao);

            name.setText(iteminfo.getRecipeName());
            zhengzhuang.setText(iteminfo.getIllnessName());
            zhengzhuangleixin.setText(iteminfo.getSymptomName());
            zhize.setText(iteminfo.getCureRule());
            gongxiao.setText(iteminfo.getEffect());

            View view = holder.getConvertView();

            // The listener is set again on each bind, so a reused view opens the recipe it
            // currently shows rather than an earlier one.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MfgSearchActivity.this,MfgSearchDeatilActivity.class);
                    // The id is stored under the detail screen's TAG key, which
                    // MfgSearchDeatilActivity reads in onCreate.
                    intent.putExtra(MfgSearchDeatilActivity.TAG,iteminfo.getId());
                    startActivity(intent);
                }
            });


            return view;
        }
    }
}
