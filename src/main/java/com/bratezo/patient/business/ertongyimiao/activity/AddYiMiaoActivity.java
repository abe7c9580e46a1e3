/*
 * Collects a child's name and birth date and sends them to the server with YiMaioRequest.addChild.
 * The name field is capped at 20 characters as it is typed. The date can only be set through a
 * DateSelectDialog, which rejects days after today. The save button in the title bar checks both
 * fields and shows a progress dialog during the request. On a successful parsed response it
 * returns RESULT_OK to the caller and finishes.
 */
package com.bratezo.patient.business.ertongyimiao.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.bratezo.patient.R;
import com.bratezo.patient.business.ertongyimiao.request.YiMaioRequest;
import com.bratezo.yilingdoctor.base.util.TimeUtils;
import com.bratezo.yilingdoctor.business.common.MyRequestCallBack;
import com.bratezo.yilingdoctor.business.common.ResponseEntity;
import com.bratezo.yilingdoctor.framework.ui.BaseActivity;
import com.bratezo.yilingdoctor.framework.ui.ImageBtn;
import com.bratezo.yilingdoctor.framework.ui.dialog.DateSelectDialog;
import com.bratezo.yilingdoctor.framework.ui.dialog.ProgressDialog;
import com.bratezo.yilingdoctor.framework.ui.toast.CustomToast;

public class AddYiMiaoActivity extends BaseActivity {
    private EditText name;
    private TextView date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_add_yi_miao);
        setTitle("儿童信息");
        name = (EditText) findViewById(R.id.add_ym_name);
        name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s))
                    return;
                // Typing or pasting past the limit cuts the text back to its first 20 characters
                // and moves the cursor to the end; for example, 23 characters become the first 20.
                // setText runs this watcher again, but the new length of 20 passes the check, so
                // it does not loop.
                if (s.length() > 20) {
                    name.setText(s.toString().substring(0, 20));
                    name.setSelection(20);
                    CustomToast.makeText(AddYiMiaoActivity.this, "儿童名字限制在20位", 3500L).show();
                }
            }
        });
        date = (TextView) findViewById(R.id.add_ym_date);
        // The right-side title button is an ImageBtn whose view is given the save image. A click
        // runs saveData.
        getContentView().setRightViewStrategy(new ImageBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveData();
            }
        }) {
            @Override
            public ImageButton getView(RelativeLayout view) {
                ImageButton imageBtn = super.getView(view);
                imageBtn.setImageResource(R.drawable.bg_null_save);
                return imageBtn;
            }
        });
        // In this class the date text is only ever set from selectDate, so it stays empty until a
        // valid day is picked.
        date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDate();
            }
        });
    }

    private void saveData() {
        // The name is trimmed, so a name made only of spaces counts as empty and is refused.
        String childName = name.getText().toString().trim();
        if (TextUtils.isEmpty(childName)) {
            CustomToast.makeText(this, "请输入姓名", 3500L).show();
            return;
        }
        String birthDate = date.getText().toString().trim();
        if (TextUtils.isEmpty(birthDate)) {
            CustomToast.makeText(this, "请选择出生年月", 3500L).show();
            return;
        }

        // The same dialog is passed to MyRequestCallBack in both outcomes. On success it is
        // dismissed directly, before the response is parsed.
        final ProgressDialog dialog = ProgressDialog.getProgressDialog(this);
        YiMaioRequest.addChild(childName, birthDate, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog.dismiss();
                ResponseEntity entity = MyRequestCallBack.parseJSON(responseInfo, ResponseEntity.class);
                // RESULT_OK and finish run only when the shared success check passes and the
                // parsed entity is not null. Otherwise the screen stays open.
                if (MyRequestCallBack.onSuccess(entity, AddYiMiaoActivity.this, dialog)) {
                    if (entity != null) {
                        CustomToast.makeText(AddYiMiaoActivity.this, "添加成功", 3500L).show();
                        setResult(RESULT_OK);
                        finish();
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                MyRequestCallBack.onFailure(e, s, AddYiMiaoActivity.this, dialog);
            }
        });
    }

    private void selectDate() {

        DateSelectDialog dialog = new DateSelectDialog(this, "请选择日期", -1L, new DateSelectDialog.OnResult() {
            @Override
            public void onResult(int year, int month, int day) {

                String sMonth = month + "";
                String sDay = day + "";
                // Month and day are padded to two digits so that setTime has the yyyy-MM-dd shape;
                // for example, month 3 and day 12 give "03" and "12".
                String setTime = year + "-" +
                        (month < 10 ? "0" + month : sMonth)
                        + "-" +
                        (day < 10 ? "0" + day : sDay);
                String curTime = TimeUtils.getDate("yyyy-MM-dd");
                // Plain string comparison orders these values correctly only because both sides
                // share the fixed-width yyyy-MM-dd form. A negative result means the picked day is
                // after today, and the field is left unchanged.
                int i = curTime.compareTo(setTime);
                if (i < 0) {
                    CustomToast.makeText(AddYiMiaoActivity.this, "不能大于当前日期", 3500L).show();
                    return;
                }
                date.setText(setTime);
            }
        });
        dialog.show();

    }
}
