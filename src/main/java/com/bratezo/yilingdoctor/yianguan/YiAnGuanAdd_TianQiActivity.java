/*
 * Lets the user choose one weather value from the R.array.tianqi resource list and saves it on the
 * server. initLv builds the list locally and pre-checks the value passed in the "weather" extra.
 * onItemClick replaces the current choice. The save button sends the chosen value with
 * setMedicalrecord_weather, and only after the server accepts it does the screen return the value
 * in "content" and finish.
 */
package com.bratezo.yilingdoctor.yianguan;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.bratezo.patient.R;
import com.bratezo.yilingdoctor.adapter.ChangeMessageAdapter;
import com.bratezo.yilingdoctor.business.common.API;
import com.bratezo.yilingdoctor.business.common.MyRequestCallBack;
import com.bratezo.yilingdoctor.business.common.ResponseEntity;
import com.bratezo.yilingdoctor.framework.ui.BaseActivity;
import com.bratezo.yilingdoctor.framework.ui.ImageBtn;
import com.bratezo.yilingdoctor.framework.ui.dialog.ProgressDialog;
import com.bratezo.yilingdoctor.framework.ui.toast.CustomToast;
import com.bratezo.yilingdoctor.utils.entity.ChangeMessageBean;
import com.bratezo.yilingdoctor.yianguan.utils.YiAnGuanRequest;

import java.util.ArrayList;
import java.util.List;

public class YiAnGuanAdd_TianQiActivity extends BaseActivity implements AdapterView.OnItemClickListener {


    private ListView mListView;
    private List<ChangeMessageBean> mList;
    private ChangeMessageAdapter mAdapter;
    /**
     * Holds the chosen weather name. The "weather" extra overwrites it in onCreate and may be
     * null, which the isEmpty check on save treats like an empty string.
     */
    private String mSelectString = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("添加医案");
        // Must be read before initLv, which compares every array entry against it to set the
        // initial check.
        mSelectString =getIntent().getStringExtra("weather");
        addContentView(R.layout.activity_change_message);
        initLv();
        getContentView().setRightViewStrategy(new ImageBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving is refused until a value was passed in or a row was tapped.
                if (TextUtils.isEmpty(mSelectString)) {
                    CustomToast.makeText(YiAnGuanAdd_TianQiActivity.this, "请选择天气", 1000).show();
                    return;
                }
                setMedicalrecord_weather();
            }
        }) {
            @Override
            public ImageButton getView(RelativeLayout parent) {
                ImageButton btn = super.getView(parent);
                btn.setImageResource(R.drawable.bg_null_save);
                return btn;
            }
        });
    }


    /**
     * Posts the chosen weather for the current record behind a progress dialog. The record id
     * comes from the "yianid" setting, not from the Intent.
     */
    private void setMedicalrecord_weather() {
        final ProgressDialog dialog = ProgressDialog.getProgressDialog(this);
        YiAnGuanRequest.setMedicalrecord_weather(API.getInstance().getSetting().getString("yianid"), mSelectString,new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog.dismiss();
                ResponseEntity entity = MyRequestCallBack.parseJSON(responseInfo, ResponseEntity.class);
                // On acceptance it shows a success toast, returns the value and finishes. A
                // rejection or failure leaves the screen open so the user can retry.
                if (MyRequestCallBack.onSuccess(entity, YiAnGuanAdd_TianQiActivity.this, dialog)) {
                    CustomToast.makeImageAndText(YiAnGuanAdd_TianQiActivity.this, com.zalvomex.im.R.drawable.ic_success_white, "保存成功", 1000).show(Gravity.CENTER, 0, 0);
                    Intent intent = new Intent();
                    intent.putExtra("content", mSelectString);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                MyRequestCallBack.onFailure(error, msg, YiAnGuanAdd_TianQiActivity.this, dialog);
            }
        });
    }


    /**
     * No request is needed here. Rows come straight from the string array, and
     * content.equals(mSelectString) is simply false when mSelectString is null.
     */
    private void initLv() {
        mListView = (ListView) findViewById(R.id.list_activity_list_view);
        mList = new ArrayList<>();
        String[] diagnosis_arr = getResources().getStringArray(R.array.tianqi);
        for (int i = 0; i < diagnosis_arr.length; i++) {
            String content = diagnosis_arr[i];
            boolean is_selcet = content.equals(mSelectString);
            ChangeMessageBean bean = new ChangeMessageBean();
            bean.setIsChecked(is_selcet);
            bean.setName(content);
            mList.add(bean);
        }
        mAdapter = new ChangeMessageAdapter(mList, this);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mList == null || mList.size() <= position) {
            return;
        }
        for (int i = 0; i < mList.size(); i++) {
            mList.get(i).setIsChecked(false);
        }
        mList.get(position).setIsChecked(true);
        mAdapter.notifyDataSetChanged();
        // The tapped row's name becomes the value the save button sends.
        mSelectString = mList.get(position).getName();
    }
}
