/*
 * Lists recipe search results filtered by a symptom id, an illness id and an effect id taken from
 * the intent. onCreate adds a header row for the result count. The base class's refresh and
 * load-more then call onRefreshOrLoadMore, which requests a page with the three ids, updates the
 * count from the response and replaces or appends rows. Each row shows a name above a nested list
 * of its recipes, bound through recAdapter. Tapping a recipe opens MfgSearchDeatilActivity with
 * that recipe's id.
 */
package com.bratezo.yilingdoctor.square.activity;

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

//搜索结果
public class MfgSearchActivity extends PullableListActivity<MfgSearchEntity.Data.ArrBean> {
    public static final String TAG = MfgSearchActivity.class.getSimpleName();
    private String symptomId = "";      //症状ID
    private String illnessId = "";      //疾病ID
    private String effectType = "";     //功效ID
    /**
     * Header TextView that shows the result count; it is filled only from response callbacks.
     */
    private TextView numText;
    /**
     * Result count shown in the header: the total of all pages that each response reports, so a
     * load-more with total 25 still shows 25.
     */
    private int num = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setTitle("搜索结果");
        // Inflated without a parent because addHeaderView below attaches it to the list, not to
        // the content view.
        View headView = LayoutInflater.from(this).inflate(R.layout.activity_mfg_search, null, false);
        numText = (TextView) headView.findViewById(R.id.mfg_search_head);
        PullableListView listView = getPullableViewContainer().getPullableView();
        listView.setDividerHeight(0);
        listView.setBackgroundColor(Color.WHITE);
        getPullableViewContainer().getPullableView().addHeaderView(headView);//header
        Intent intent = getIntent();
        // When there is no intent the three ids keep their "" defaults. getStringExtra returns
        // null for an extra that is absent, so a missing key replaces the default with null.
        if (intent != null) {
            symptomId = intent.getStringExtra(TAG + "symptomId");
            illnessId = intent.getStringExtra(TAG + "illnessId");
            effectType = intent.getStringExtra(TAG + "effectType");
        }
    }

    @Override
    public void onRefreshOrLoadMore(final PullableViewContainer pullableViewContainer, final Type type, int pageNumber, int pageSize) {
        // Every page, refresh or load-more, is requested with the same three ids fixed in
        // onCreate. Only the page number and size change.
        MfgRequest.getRecipelist(pageNumber, pageSize, symptomId, illnessId, effectType, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                MfgSearchEntity entity = MyRequestCallBack.parseJSON(responseInfo, MfgSearchEntity.class);
                if (MyRequestCallBack.onSuccess(entity, MfgSearchActivity.this, pullableViewContainer, type)) {
                    MfgSearchEntity.Data data = entity.getData();
                    // A missing data object finishes with the no-data text and leaves both the
                    // header and the rows unchanged.
                    if (data == null) {
                        pullableViewContainer.finishRequestWithRefresh(type, true, "暂无数据", "暂无数据");
                        return;
                    }
                    if (type == Type.REFRESH) {
                        num = 0;
                    }
                    num = data.getTotal();
                    // The count is embedded in an HTML font tag and parsed with Html.fromHtml, so
                    // the number alone is colored. A response total of 25 shows 25.
                    String text = "查询共<font color=\"#ff0099cc\">" + num + "</font>个搜索结果";
                    numText.setText(Html.fromHtml(text));
                    List<MfgSearchEntity.Data.ArrBean> learning = data.getArr();
                    // An empty page on a refresh forces the header to 0, overriding the count computed
                    // just above. It then finishes as a success, not through the "no data" path.
                    if (learning == null || learning.isEmpty()) {
                        if (type == Type.REFRESH) {
                            text = "查询共<font color=\"#ff0099cc\">" + 0 + "</font>个搜索结果";
                            numText.setText(Html.fromHtml(text));
                        }
                        pullableViewContainer.finishRequestSuccess(type);
                        return;
                    }
                    // Non-empty page: the request is marked successful, then a refresh replaces
                    // the rows and a load-more appends them.
                    pullableViewContainer.finishRequestSuccess(type);
                    if (type == Type.REFRESH) {
                        setItems(learning);
                    } else {
                        addAll(learning);
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                MyRequestCallBack.onFailure(e, s, MfgSearchActivity.this, pullableViewContainer, type);
            }
        });
    }

    /**
     * Binds one result row. The nested list gets a new recAdapter over this item's recipes on
     * every bind, so a recycled row shows the recipes of its current item.
     */
    @Override
    protected View getView(int position, View convertView, ViewGroup parent) {
        MfgSearchEntity.Data.ArrBean item = getItem(position);
        ViewHolder holder = ViewHolder.getViewHolder(position, R.layout.mfg_sousuo_item, convertView, parent);
        TextView text = (TextView) holder.getWidgetView(R.id.sousuo_item_text);
        NoScrollListView listView = (NoScrollListView) holder.getWidgetView(R.id.sousuo_item_lv);
        // NoScrollListView holds the recipes inside the outer list's row.
        recAdapter adapter = new recAdapter(item.getRecipes());
        listView.setAdapter(adapter);
        text.setText(item.getName());
        return holder.getConvertView();
    }

    /**
     * Adapter for the recipes nested in one result row. It fills five text fields per recipe and
     * makes the whole row open that recipe's detail screen.
     */
    class recAdapter extends ItemAdapter<MfgSearchEntity.Data.ArrBean.RecipesBean> {
        protected recAdapter(List<MfgSearchEntity.Data.ArrBean.RecipesBean> items) {
            super(items);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final MfgSearchEntity.Data.ArrBean.RecipesBean iteminfo = getItem(position);
            ViewHolder holder = ViewHolder.getViewHolder(position, R.layout.mfg_search_item_item, convertView, parent);
            TextView name = (TextView) holder.getWidgetView(R.id.mfg_item_name);
            TextView zhengzhuang = (TextView) holder.getWidgetView(R.id.mfg_item_zhengzhuang);
            TextView zhengzhuangLeiXing = (TextView) holder.getWidgetView(R.id.mfg_item_zhengzhuang_leixing);
            TextView zhize = (TextView) holder.getWidgetView(R.id.mfg_item_zhize);
            TextView gongxiao = (TextView) holder.getWidgetView(R.id.mfg_item_gongxiao);
            name.setText(iteminfo.getRecipeName());
            zhengzhuang.setText(iteminfo.getIllnessName());
            zhengzhuangLeiXing.setText(iteminfo.getSymptomName());
            zhize.setText(iteminfo.getCureRule());
            gongxiao.setText(iteminfo.getEffect());
            View convertViews = holder.getConvertView();
            // The listener is set again on every bind and replaces the one from earlier use of a
            // recycled view. A tap therefore opens the recipe this row currently shows.
            convertViews.setOnClickListener(new View.OnClickListener() {//点击进入详情页面
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MfgSearchActivity.this, MfgSearchDeatilActivity.class);
                    // The id goes under the detail screen's TAG, the key MfgSearchDeatilActivity
                    // reads in its onCreate.
                    intent.putExtra(MfgSearchDeatilActivity.TAG, iteminfo.getId());
                    startActivity(intent);
                }
            });
            return convertViews;
        }
    }
}
