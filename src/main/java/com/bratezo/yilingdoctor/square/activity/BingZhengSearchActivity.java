/*
 * Lets the user search one of two dictionaries by typed text and returns the tapped entry to the
 * caller as an activity result. The string extra stored under this class's TAG picks the mode: "1"
 * searches illnesses through selectDictCmillness, and any other value searches symptoms through
 * selectDictSymptom. The right button checks the text, shows a progress dialog and starts page 1
 * as a refresh. The base class's pull-to-refresh and load-more call onRefreshOrLoadMore for later
 * pages. Both request callbacks dismiss the shared dialog, then replace or append rows.
 */
package com.bratezo.yilingdoctor.square.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.bratezo.patient.R;
import com.bratezo.yilingdoctor.business.common.MyRequestCallBack;
import com.bratezo.yilingdoctor.framework.ui.PullableListActivity;
import com.bratezo.yilingdoctor.framework.ui.adapter.ViewHolder;
import com.bratezo.yilingdoctor.framework.ui.dialog.ProgressDialog;
import com.bratezo.yilingdoctor.framework.ui.pullable.PullableListView;
import com.bratezo.yilingdoctor.framework.ui.pullable.PullableViewContainer;
import com.bratezo.yilingdoctor.framework.ui.pullable.Type;
import com.bratezo.yilingdoctor.framework.ui.toast.CustomToast;
import com.bratezo.yilingdoctor.square.entity.BingZhengEntity;
import com.bratezo.yilingdoctor.square.request.MfgRequest;

import java.util.List;

public class BingZhengSearchActivity extends PullableListActivity<BingZhengEntity.Data.ArrBean> implements View.OnClickListener {
    public static final String TAG = BingZhengSearchActivity.class.getSimpleName();
    private TextView back;
    private EditText search;
    private TextView submit;
    /**
     * Mode flag read from the intent in onCreate: "1" means illness mode, and any other value
     * means symptom mode. It picks the endpoint, the result keys and code, and the empty-input
     * toast.
     */
    private String bzType;
    /**
     * Created on each valid submit and shared by both callbacks. It stays null until the first
     * submit, so every dismiss checks for null first.
     */
    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inflated layout below brings its own back button and submit button, so the base
        // header is hidden to avoid showing two bars.
        getContentView().hideHeadView();
        PullableListView listView = getPullableViewContainer().getPullableView();
        listView.setDividerHeight(1);
        listView.setBackgroundColor(Color.WHITE);
        // The caller passes the mode under this activity's own TAG as the key, so a caller that
        // omits it leaves bzType null.
        bzType = this.getIntent().getStringExtra(TAG);
        // The content view is given as parent only for layout parameters; attachToRoot is false
        // because setBodyBeforeView adds the view itself.
        View headView = LayoutInflater.from(this).inflate(R.layout.activity_bing_zheng_search, this.getContentView(), false);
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
        // Nothing happens when getItem yields no item for the tapped position; the activity then
        // stays open.
        BingZhengEntity.Data.ArrBean commonRecipe = getItem(position);
        if (commonRecipe != null) {
            Intent intent = new Intent();
            // The two modes differ in result code (102 for illness, 101 for symptom) and in key
            // suffix ("ji_name" against "zheng_symptomname"). The caller can tell which kind of
            // entry came back from either one.
            if (bzType.equals("1")) {
                intent.putExtra(MingFangGeFragment.TAG + "ji_id", commonRecipe.getId());
                intent.putExtra(MingFangGeFragment.TAG + "ji_name", commonRecipe.getName());
                setResult(102, intent);
            } else {
                intent.putExtra(MingFangGeFragment.TAG + "zheng_id", commonRecipe.getId());
                intent.putExtra(MingFangGeFragment.TAG + "zheng_symptomname", commonRecipe.getName());
                setResult(101, intent);
            }
            // finish() runs only after setResult, so the caller receives the code and the extras
            // as the activity closes.
            finish();
        }
    }

    @Override
    public void onRefreshOrLoadMore(final PullableViewContainer pullableViewContainer, final Type type, int pageNumber, int pageSize) {
        // The search text is read when each request is built. A load-more therefore uses whatever
        // is in the box at that moment, not the text from the last submit.
        if (bzType.equals("1"))
            jiBingData(pullableViewContainer, type, pageNumber, pageSize);
        else
            bingZhengData(pullableViewContainer, type, pageNumber, pageSize);
    }

    /**
     * Illness-mode request for one page, filtered by the current search text. The response is
     * parsed into BingZhengEntity and its arr list feeds the adapter.
     */
    private void jiBingData(final PullableViewContainer pullableViewContainer, final Type type, int pageNumber, int pageSize){
        MfgRequest.selectDictCmillness(pageNumber, pageSize,search.getText().toString(), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The dialog is dismissed before parsing, so it closes whether or not the response
                // passes the success check below.
                if (dialog!=null && dialog.isShowing())
                    dialog.dismiss();
                BingZhengEntity bingZhengEntity = MyRequestCallBack.parseJSON(responseInfo, BingZhengEntity.class);
                // Only a true result from the shared success helper goes on to read data. The
                // helper receives the container and the type so it can finish that request itself
                // otherwise.
                if (MyRequestCallBack.onSuccess(bingZhengEntity, BingZhengSearchActivity.this, pullableViewContainer, type)) {
                    BingZhengEntity.Data data = bingZhengEntity.getData();
                    // A missing data object and an empty or null arr both end the request through
                    // finishRequestWithRefresh with the same text in both message slots.
                    if (data == null) {
                        pullableViewContainer.finishRequestWithRefresh(type, true, "暂无数据", "暂无数据");
                        return;
                    }
                    List<BingZhengEntity.Data.ArrBean> styles = data.getArr();
                    if (styles == null || styles.isEmpty()) {
                        pullableViewContainer.finishRequestWithRefresh(type, true, "暂无数据", "暂无数据");
                        return;
                    }
                    // The request is marked successful before rows change. A refresh then replaces
                    // the list, so page 1 of a new search clears older results. Any other type
                    // appends, so page 2 lands after page 1's ten rows.
                    pullableViewContainer.finishRequestSuccess(type);
                    if (type == Type.REFRESH) {
                        setItems(styles);
                    } else {
                        addAll(styles);
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                if (dialog!=null && dialog.isShowing())
                    dialog.dismiss();
                MyRequestCallBack.onFailure(e, s, BingZhengSearchActivity.this, pullableViewContainer, type);
            }
        });
    }

    /**
     * Symptom-mode version of jiBingData. Only the endpoint differs; the dialog handling, the
     * empty checks and the replace-or-append rule are the same.
     */
    private void bingZhengData(final PullableViewContainer pullableViewContainer, final Type type, int pageNumber, int pageSize){
        MfgRequest.selectDictSymptom(pageNumber, pageSize, search.getText().toString(), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (dialog!=null && dialog.isShowing())
                    dialog.dismiss();
                BingZhengEntity bingZhengEntity = MyRequestCallBack.parseJSON(responseInfo, BingZhengEntity.class);
                if (MyRequestCallBack.onSuccess(bingZhengEntity, BingZhengSearchActivity.this, pullableViewContainer, type)) {
                    BingZhengEntity.Data data = bingZhengEntity.getData();
                    if (data == null) {
                        pullableViewContainer.finishRequestWithRefresh(type, true, "暂无数据", "暂无数据");
                        return;
                    }
                    List<BingZhengEntity.Data.ArrBean> styles = data.getArr();
                    if (styles == null || styles.isEmpty()) {
                        pullableViewContainer.finishRequestWithRefresh(type, true, "暂无数据", "暂无数据");
                        return;
                    }
                    pullableViewContainer.finishRequestSuccess(type);
                    if (type == Type.REFRESH) {
                        setItems(styles);
                    } else {
                        addAll(styles);
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                if (dialog!=null && dialog.isShowing())
                    dialog.dismiss();
                MyRequestCallBack.onFailure(e, s, BingZhengSearchActivity.this, pullableViewContainer, type);
            }
        });
    }

    @Override
    protected View getView(int position, View convertView, ViewGroup parent) {
        BingZhengEntity.Data.ArrBean item = getItem(position);
        // ViewHolder reuses convertView when one is passed. Each bind therefore rewrites the name,
        // so a recycled row never keeps the previous item's text.
        ViewHolder holder = ViewHolder.getViewHolder(position, R.layout.bingzheng_item, convertView, parent);
        if (item != null) {
            TextView name = (TextView) holder.getWidgetView(R.id.sl_item_name);
            // Both modes show the entry's name in the same way; only the layout row is shared.
            if (bzType.equals("1")){
                name.setText(item.getName());
            }else {
                name.setText(item.getName());
            }
        }
        return holder.getConvertView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_activity_head_back_btn:
                onBackPressed();
                break;
            case R.id.right_btn:
                // Empty input shows a mode-specific prompt with a duration argument of 3500 and
                // starts no request.
                if (TextUtils.isEmpty(search.getText().toString())){
                    if (bzType.equals("1")){
                        CustomToast.makeText(this, "请输入疾病名称", 3500).show();
                    }else {
                        CustomToast.makeText(this, "请输入症状名称", 3500).show();
                    }
                }else {
                    // A new dialog is created on every submit and replaces the field, so the
                    // callbacks dismiss the most recent one.
                    dialog = ProgressDialog.getProgressDialog(this);
                    // A search always starts from page 1 with size 10 as a REFRESH. Its results
                    // replace the current rows instead of being appended.
                    onRefreshOrLoadMore(getPullableViewContainer(), Type.REFRESH, 1, 10);
                }
                break;
        }
    }
}
