/*
 * Shows a searchable, paged list of platform departments. onCreate hides the standard header and
 * puts a search bar with back and submit buttons above the list. Pull-to-refresh, load-more and
 * the submit button all go through onRefreshOrLoadMore, which sends the current search text and
 * either replaces or appends the list items. getView draws each row from the sl_item layout.
 * Tapping a row opens DepartmentDoctorActivity for that department and logs an analytics event.
 * The progress dialog is created only by submit, and both request callbacks close it.
 */
package com.bratezo.patient.business.keshi;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.umeng.analytics.MobclickAgent;
import com.bratezo.patient.R;
import com.bratezo.patient.business.departmentdoctor.DepartmentDoctorActivity;
import com.bratezo.yilingdoctor.business.common.MyRequestCallBack;
import com.bratezo.yilingdoctor.framework.ui.PullableListActivity;
import com.bratezo.yilingdoctor.framework.ui.adapter.ViewHolder;
import com.bratezo.yilingdoctor.framework.ui.dialog.ProgressDialog;
import com.bratezo.yilingdoctor.framework.ui.pullable.PullableListView;
import com.bratezo.yilingdoctor.framework.ui.pullable.PullableViewContainer;
import com.bratezo.yilingdoctor.framework.ui.pullable.Type;

import java.util.List;

public class PlatformDepartmentActivity extends PullableListActivity<PingTaiKeShiEntity.Data.ArrBean>
        implements View.OnClickListener {
    PullableListView pullableListView;
    private EditText search;
    private TextView back;
    private TextView submit;
    /**
     * Null until submit is first pressed; later pull requests keep the last instance, so the
     * callbacks check isShowing before dismissing.
     */
    private ProgressDialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getContentView().hideHeadView();
        pullableListView = getPullableViewContainer().getPullableView();
        pullableListView.setDividerHeight(1);
        pullableListView.setBackgroundColor(Color.WHITE);

        // The header is inflated against the content view for its layout parameters but not
        // attached; setBodyBeforeView places it above the list.
        View headView = LayoutInflater.from(this).inflate(R.layout.activity_bing_zheng_search, getContentView(), false);
        back = (TextView) headView.findViewById(R.id.base_activity_head_back_btn);
        search = (EditText) headView.findViewById(R.id.mfg_search);
        submit = (TextView) headView.findViewById(R.id.right_btn);
        back.setOnClickListener(this);
        submit.setOnClickListener(this);
        setBodyBeforeView(headView);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        // getItem may return null, so the row click does nothing in that case.
        PingTaiKeShiEntity.Data.ArrBean data = getItem(position);
        if (data != null) {
            DepartmentDoctorActivity.startActivity(this, data.getDepartmentName(),data.getId(),"");
            MobclickAgent.onEvent(PlatformDepartmentActivity.this, "zhaoDoc_keshi_find_index", data.getDepartmentName());
        }
    }

    @Override
    public void onRefreshOrLoadMore(final PullableViewContainer<PullableListView> pullableViewContainer, final Type type, int pageNum, int pageSize) {
        // The search text is read when each request starts, so a pull refresh also filters by
        // whatever is typed. The page size sent is fixed at 20 whatever pageSize says, while
        // pageNum is passed through.
        KeShiRequest.getKeShi(pageNum, 20, search.getText().toString(), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The dialog closes before parsing, so it disappears even when the response turns
                // out to be an error.
                if(dialog!=null){
                    if(dialog.isShowing())
                        dialog.dismiss();
                }
                PingTaiKeShiEntity r = MyRequestCallBack.parseJSON(responseInfo, PingTaiKeShiEntity.class);
                // The rest runs only when MyRequestCallBack.onSuccess returns true for the parsed
                // result.
                if (MyRequestCallBack.onSuccess(r, PlatformDepartmentActivity.this, pullableViewContainer, type)) {
                    PingTaiKeShiEntity.Data data = r.getData();
                    if (data == null) {
                        // An empty refresh empties the list and finishes as SEARCH, while an empty
                        // load-more keeps its own type. Both show the "暂无数据" message.
                        if (type == Type.REFRESH) {
                            setItems(null);
                            pullableViewContainer.finishRequestWithRefresh(Type.SEARCH, true, "暂无数据", "暂无数据");
                        } else {
                            pullableViewContainer.finishRequestWithRefresh(type, true, "暂无数据", "暂无数据");
                        }
                        return;
                    }
                    List<PingTaiKeShiEntity.Data.ArrBean> datas = data.getArr();
                    // An empty or missing arr list is handled the same way as missing data.
                    if (datas == null || datas.isEmpty()) {
                        if (type == Type.REFRESH) {
                            setItems(null);
                            pullableViewContainer.finishRequestWithRefresh(Type.SEARCH, true, "暂无数据", "暂无数据");
                        } else {
                            pullableViewContainer.finishRequestWithRefresh(type, true, "暂无数据", "暂无数据");
                        }
                        return;
                    }
                    // A refresh replaces the whole list, for example page 1 after a new search;
                    // load-more appends the next page to what is shown.
                    if (type == Type.REFRESH) {
                        setItems(datas);
                    } else {
                        addAll(datas);
                    }
                    pullableViewContainer.finishRequestSuccess(type);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                if(dialog!=null){
                    if(dialog.isShowing())
                        dialog.dismiss();
                }
                // Failure handling for the container and the request type is left to
                // MyRequestCallBack.onFailure.
                MyRequestCallBack.onFailure(e, s, PlatformDepartmentActivity.this, pullableViewContainer, type);
            }
        });

    }

    @Override
    protected View getView(int position, View convertView, ViewGroup parent) {
        PingTaiKeShiEntity.Data.ArrBean data = getItem(position);
        // This is the framework ViewHolder helper, a different class from KeShiAdapter's inner
        // holder, and it reuses convertView when one is given.
        ViewHolder vh = ViewHolder.getViewHolder(position, R.layout.sl_item, convertView, parent);
        if (data != null) {
            TextView tv = (TextView) vh.getWidgetView(R.id.sl_item_name);
            tv.setText(data.getDepartmentName());
        }
        return vh.getConvertView();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.base_activity_head_back_btn:
                onBackPressed();
                break;
            case R.id.right_btn:
                dialog = ProgressDialog.getProgressDialog(PlatformDepartmentActivity.this);
                // Submit restarts at page 1 as a REFRESH so the new search results replace the
                // list; the 10 passed here does not reach the request, which asks for 20.
                onRefreshOrLoadMore(getPullableViewContainer(), Type.REFRESH, 1, 10);
                break;
        }
    }
}
