/*
 * Edits one text section of the profile and saves it to the server and the cached profile; a type
 * code picks one of four sections. The title, type code and current text arrive as Intent extras,
 * with the text keyed by this class's simple name. On submit, non-empty text is sent through
 * AccountRequest.setModify. On success, the UserInfo field matching the type is updated and saved
 * to file, and the screen closes.
 */
package com.bratezo.yilingdoctor.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.bratezo.patient.R;
import com.bratezo.yilingdoctor.account.entity.UserInfo;
import com.bratezo.yilingdoctor.account.entity.VerifyCodeResponse;
import com.bratezo.yilingdoctor.account.request.AccountRequest;
import com.bratezo.yilingdoctor.business.common.MyRequestCallBack;
import com.bratezo.yilingdoctor.framework.ui.BaseActivity;
import com.bratezo.yilingdoctor.framework.ui.dialog.ProgressDialog;
import com.bratezo.yilingdoctor.framework.ui.toast.CustomToast;
import com.bratezo.yilingdoctor.manager.UserInfoManager;

public class JianJieEditActivity extends BaseActivity {
    /**
     * TAG doubles as the Intent extra key for the existing text to edit.
     */
    public static final String TAG = JianJieEditActivity.class.getSimpleName();
    public static final String JIANJIE_TITLE = "title"; // 标题
    public static final String JIANJIE_TYPE = "type"; // 类型
    /**
     * Type codes "0" to "3" are sent to the server as given and are also the case labels in
     * saveModify, so the caller must pass one of these strings.
     */
    public static final String JIANJIE_SHANCHANG = "0"; // 擅长
    public static final String JIANJIE_XUESHUDIWEI = "1"; // 学术地位
    public static final String JIANJIE_YANJIUCHENGGUO = "2"; // 研究与成果
    public static final String JIANJIE_JIAOYUBEIJING = "3"; // 教育背景
    private TextView tv_title;
    private EditText ed_content;
    private Button btn_submit;
    private String title;
    private String type;
    private String content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_jian_jie_edit);
        initView();
    }

    private void initView() {
        title = getIntent().getStringExtra(JIANJIE_TITLE);
        type = getIntent().getStringExtra(JIANJIE_TYPE);
        // The field content holds only the initial text; saveModify reads the current text from
        // the EditText instead.
        content = getIntent().getStringExtra(TAG);

        setTitle(title);
        tv_title = (TextView) findViewById(R.id.jianjie_edit_title);
        ed_content = (EditText) findViewById(R.id.jianjie_edit_content);
        btn_submit = (Button) findViewById(R.id.jianjie_edit_submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveModify();
            }
        });
        tv_title.setText(title + "填写");
        ed_content.setText(content);
        // Moves the cursor to the end of the prefilled text.
        ed_content.setSelection(ed_content.getText().length());
    }

    private void saveModify() {
        // This local variable shadows the field and is final so the callback can store it in the
        // profile.
        final String content = ed_content.getText().toString();
        // isEmpty does not trim, so text made only of spaces passes this check.
        if (TextUtils.isEmpty(content)) {
            CustomToast.makeText(this, "请输入内容", 3500).show();
            return;
        }
        final ProgressDialog dialog = ProgressDialog.getProgressDialog(this);
        AccountRequest.setModify(type, content, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                VerifyCodeResponse response = MyRequestCallBack.parseJSON(responseInfo, VerifyCodeResponse.class);
                if (MyRequestCallBack.onSuccess(response, JianJieEditActivity.this, dialog)) {
                    dialog.dismiss();
                    UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
                    if (userInfo == null) {
                        userInfo = new UserInfo();
                    }
                    // type must be non-null to switch on it. An unknown code leaves every field
                    // unchanged, but the profile is still saved.
                    switch (type) {
                    case JIANJIE_SHANCHANG:
                        userInfo.setGoodField(content);
                        break;
                    case JIANJIE_XUESHUDIWEI:
                        userInfo.setAcademiaPlace(content);
                        break;
                    case JIANJIE_YANJIUCHENGGUO:
                        userInfo.setHarvest(content);
                        break;
                    case JIANJIE_JIAOYUBEIJING:
                        userInfo.setEducation(content);
                        break;
                    }
                    UserInfoManager.getInstance().saveUserInfoToFile(userInfo);
                    CustomToast.makeText(JianJieEditActivity.this, "保存成功", 3500).show();
                    finish();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                MyRequestCallBack.onFailure(error, msg, JianJieEditActivity.this, dialog);
            }
        });
    }
}
