/*
 * Edits the title of the current record, holding it to at most 30 characters. initView fills the
 * field from the "title" extra and trims over-long input as it is typed. The save button checks
 * the trimmed text and calls setMedicalrecord_title, which posts it with the "yianid" setting. The
 * title is returned in "content" only when the server accepts it.
 */
package com.bratezo.yilingdoctor.yianguan;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.bratezo.patient.R;
import com.bratezo.yilingdoctor.business.common.API;
import com.bratezo.yilingdoctor.business.common.MyRequestCallBack;
import com.bratezo.yilingdoctor.business.common.ResponseEntity;
import com.bratezo.yilingdoctor.framework.ui.BaseActivity;
import com.bratezo.yilingdoctor.framework.ui.dialog.ProgressDialog;
import com.bratezo.yilingdoctor.framework.ui.toast.CustomToast;
import com.bratezo.yilingdoctor.yianguan.utils.YiAnGuanRequest;

public class YiAnGuanAdd_TitleActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("添加医案");
        addContentView(R.layout.activity_yianguan_add_title);
        initView();
    }

    private void initView() {
        // Final so the watcher and the click listener can both reach the same field.
        final EditText content = (EditText) findViewById(R.id.et_content);
        content.setText(getIntent().getStringExtra("title"));
        // Puts the cursor after the pre-filled title so typing appends to it.
        content.setSelection(content.getText().length());
        content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Pasting text that makes 35 characters cuts it to the first 30 and moves the
                // cursor to 30. That setText fires this callback again with 30 characters, which
                // passes the check and stops the loop.
                if (s.length() > 30) {
                    content.setText(s.toString().substring(0, 30));
                    content.setSelection(30);
                    CustomToast.makeText(YiAnGuanAdd_TitleActivity.this, "输入字数已达上限", 3500).show();
                    return;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed before both checks, so a title of spaces counts as empty and the length
                // limit applies to the trimmed text.
                String result = content.getText().toString().trim();
                if (TextUtils.isEmpty(result)) {
                    CustomToast.makeText(YiAnGuanAdd_TitleActivity.this, "请输入内容", 3500).show();
                    return;
                }
                if (result.length() > 30) {
                    CustomToast.makeText(YiAnGuanAdd_TitleActivity.this, "标题不能多于30字", 3500).show();
                    return;
                }
                // The request runs in the background. The result is set and the screen finishes
                // once the server has saved the title; a failure keeps the screen open.
                setMedicalrecord_title(result);
            }
        });

    }

    /**
     * Sends the title for the record in the "yianid" setting behind a progress dialog.
     */
    private void setMedicalrecord_title(final String title) {
        final ProgressDialog dialog = ProgressDialog.getProgressDialog(this);
        YiAnGuanRequest.setMedicalrecord_title(API.getInstance().getSetting().getString("yianid"), title, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog.dismiss();
                ResponseEntity entity = MyRequestCallBack.parseJSON(responseInfo, ResponseEntity.class);
                // Only an accepted response shows the success toast, sets RESULT_OK with the title
                // and finishes.
                if (MyRequestCallBack.onSuccess(entity, YiAnGuanAdd_TitleActivity.this, dialog)) {
                    CustomToast.makeImageAndText(YiAnGuanAdd_TitleActivity.this, com.zalvomex.im.R.drawable.ic_success_white, "保存成功", 1000).show(Gravity.CENTER, 0, 0);
                    Intent intent = new Intent();
                    intent.putExtra("content", title);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                MyRequestCallBack.onFailure(error, msg, YiAnGuanAdd_TitleActivity.this, dialog);
            }
        });
    }
}
