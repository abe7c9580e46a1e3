/*
 * Edits a patient's name, age and sex for a record and saves them to the server. Fields are
 * prefilled from the intent extras "name", "age" and "sex". Text watchers limit the name to 20
 * characters and hold the age between 0 and 199, and a radio-group listener keeps mSex in step
 * with the selection. Saving requires non-empty name and age, sends all three with the stored
 * yianid, and returns them as the same extras.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;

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

/**
 * 添加医案 患者基本信息页
 */
public class YiAnGuanAdd_infoActivity extends BaseActivity {
	/**
	 * Static, so it is shared by every instance; initView resets it from the checked button each
	 * time the screen is built.
	 */
	private static String mSex = "男";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("添加医案");

		addContentView(R.layout.activity_yianguan_add_info);

		initView();
	}

	private void initView() {

        final EditText name = (EditText) findViewById(R.id.info_name);
		name.setText(getIntent().getStringExtra("name"));

		final EditText age = (EditText) findViewById(R.id.info_age);
		age.setText(getIntent().getStringExtra("age"));
		// Moves the cursor to the end of the prefilled age and name.
		age.setSelection(age.getText().length());
        name.setSelection(name.getText().length());

        age.addTextChangedListener(new TextWatcher() {
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override public void afterTextChanged(Editable s) {
                // An empty age is skipped because Integer.parseInt fails on an empty string.
                if(TextUtils.isEmpty(age.getText().toString().trim())) return;
                // Out-of-range values are clamped: "-3" becomes "0" and "250" becomes "199";
                // setText fires this watcher again, but the clamped value is in range, so it stops
                // there.
                if(Integer.parseInt(age.getText().toString().trim()) < 0){
                    CustomToast.makeText(YiAnGuanAdd_infoActivity.this, "年龄必须大于0", 3500).show();
                    age.setText("0");
                }else if(199 < Integer.parseInt(age.getText().toString().trim())){
                    CustomToast.makeText(YiAnGuanAdd_infoActivity.this, "年龄必须小于200", 3500).show();
                    age.setText("199");
                    age.setSelection(age.getText().length());
                }
            }
        });

        name.addTextChangedListener(new TextWatcher() {
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text past 20 characters is cut back to 20; the setText refires the watcher,
                // which sees length 20 and does nothing.
                if(s.length() > 20){
                    name.setText(s.toString().substring(0, 20));
                    name.setSelection(20);
                    CustomToast.makeText(YiAnGuanAdd_infoActivity.this, "输入字数已达上限", 3500).show();
                }
            }

            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override public void afterTextChanged(Editable s) {}
        });
		
		findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                // Both checks use trimmed text, so input of only spaces counts as empty.
                if(TextUtils.isEmpty(name.getText().toString().trim())){
                    CustomToast.makeText(YiAnGuanAdd_infoActivity.this, "请输入姓名", 3500).show();
                    return;
                }
                if(TextUtils.isEmpty(age.getText().toString().trim())){
                    CustomToast.makeText(YiAnGuanAdd_infoActivity.this, "请输入年龄", 3500).show();
                    return;
                }
				// mSex holds the checked button's label, so the sex sent is that label text.
				saveInfo(name.getText().toString().trim(), age.getText().toString().trim(), mSex);
			}
		});

		RadioGroup sex = (RadioGroup) findViewById(R.id.info_sex);
		RadioButton male = (RadioButton) findViewById(R.id.btn_0);
		RadioButton female = (RadioButton)findViewById(R.id.btn_1);
		// Any sex extra other than "女", including none, selects the male button.
		if("女".equals(getIntent().getStringExtra("sex")))female.setChecked(true);
		else male.setChecked(true);
		// 与初始选中项保持一致
		mSex = ((RadioButton) findViewById(sex.getCheckedRadioButtonId())).getText().toString();
		sex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Reads the checked id from the group and stores that button's label as the
				// current sex.
				int selectId = group.getCheckedRadioButtonId();
				RadioButton selectSex = (RadioButton) findViewById(selectId);
				mSex = selectSex.getText().toString();
			}
		});
	}

	/**
	 * Parameters are final so the callback can echo the sent values back in the result intent.
	 */
	private void saveInfo(final String name, final String age, final String sex) {
		final ProgressDialog progressDialog = ProgressDialog
				.getProgressDialog(this);
		// The record id comes from shared settings and must be stored before this screen saves.
		String yianid = API.getInstance().getSetting().getString("yianid");
		YiAnGuanRequest.setMedicalrecord_info(yianid, name, age, sex, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				progressDialog.dismiss();
				ResponseEntity r = MyRequestCallBack.parseJSON(responseInfo,
						ResponseEntity.class);
				// Only when MyRequestCallBack.onSuccess accepts the response are the result set
				// and the screen closed; otherwise the screen stays open.
				if (MyRequestCallBack.onSuccess(r,
						YiAnGuanAdd_infoActivity.this, progressDialog)) {
                    CustomToast.makeImageAndText(YiAnGuanAdd_infoActivity.this, com.zalvomex.im.R.drawable.ic_success_white, "保存成功", 1000).show(Gravity.CENTER, 0, 0);

					Intent intent = new Intent();
					intent.putExtra("name", name);
					intent.putExtra("age", age);
					intent.putExtra("sex", sex);
					setResult(RESULT_OK, intent);
					finish();
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				MyRequestCallBack.onFailure(e, s,
						YiAnGuanAdd_infoActivity.this, progressDialog);
			}
		});
	}
}
