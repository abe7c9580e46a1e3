/*
 * Lets the user change their contact phone number in two steps. Tapping the send-code view asks
 * the server to text a verification code to the typed number. Tapping submit sends that number and
 * the typed code to the phone-change endpoint. Each path checks its inputs first, shows a progress
 * dialog, and passes the server's reply to MyRequestCallBack, which decides whether it counts as
 * success. On success the code step names the phone the code was sent to, and the change step
 * shows a confirmation whose button closes the activity.
 */
package com.bratezo.yilingdoctor.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.pedant.SweetAlert.AlertDialog;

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

public class UpdataPhoneActivity extends BaseActivity {

	private EditText mEdPhone;
	private EditText mEdCode;
	private TextView mTvSendCode;
	private Button mBtSubmit;
	private TextView mTvPhone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.activity_updata_phone);
		initView();
	}

	private void initView() {
		setTitle("联系方式");
		// The saved profile is used only to show the current number under the title.
		UserInfo userInfo = UserInfoManager.getInstance().getUserInfoFromFile();
		mTvSendCode = (TextView) findViewById(R.id.update_phone_send_code);
		mTvPhone = (TextView) findViewById(R.id.update_phone_dangqian_phone);
		mEdPhone = (EditText) findViewById(R.id.update_phone_number);
		mBtSubmit = (Button) findViewById(R.id.update_phone_next_step);
		mEdCode = (EditText) findViewById(R.id.update_phone_verify_code);
		mTvPhone.setText("当前手机号  " + userInfo.getPhone());
		
		mBtSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				savePhone();
			}
		});
		
		mTvSendCode.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getCode();
			}
		});
	}
	
	private void savePhone(){
		// Both fields are read when submit is tapped, so a number edited after the code was sent
		// is the one submitted.
		final String phoneNum = mEdPhone.getText().toString();
		if (TextUtils.isEmpty(phoneNum)){
			CustomToast.makeText(this, "请输入手机号", 3500L).show();
			return;
		}
		String strCode = mEdCode.getText().toString();
		if (TextUtils.isEmpty(strCode)){
			CustomToast.makeText(this, "请输入验证码", 3500L).show();
			return;
		}
		// The same dialog goes into the callback so the shared success and failure helpers can
		// work with it.
		final ProgressDialog dialog = ProgressDialog.getProgressDialog(this);
		AccountRequest.setUserPhone(phoneNum, strCode, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				VerifyCodeResponse response = MyRequestCallBack.parseJSON(responseInfo, VerifyCodeResponse.class);
				// Only when the helper accepts the parsed reply does this code close the dialog
				// and confirm; any other outcome is left to the helper.
				if (MyRequestCallBack.onSuccess(response, UpdataPhoneActivity.this, dialog)) {
					dialog.dismiss();
					
					AlertDialog alert = new AlertDialog(UpdataPhoneActivity.this);
					alert.setMsg("联系方式修改成功");
					// The dialog's button finishes the activity, so the screen stays open until
					// the user acknowledges the change.
					alert.setPositiveButton("", new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							finish();
						}
					});
					alert.show();
				}
			}

			@Override
			public void onFailure(HttpException e, String msg) {
				MyRequestCallBack.onFailure(e, msg, UpdataPhoneActivity.this, dialog);
			}
		});
		
	}
	
	private void getCode() {
		String phoneNum = mEdPhone.getText().toString();
		if (TextUtils.isEmpty(phoneNum)){
			CustomToast.makeText(this, "请输入手机号", 3500L).show();
			return;
		}
		final ProgressDialog dialog = ProgressDialog.getProgressDialog(this);
		// The number is sent with the purpose code "3" in the request's type field.
		AccountRequest.getVerification(phoneNum, "3", new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				VerifyCodeResponse response = MyRequestCallBack.parseJSON(
						responseInfo, VerifyCodeResponse.class);
				if (MyRequestCallBack.onSuccess(response,
						UpdataPhoneActivity.this, dialog)) {
					dialog.dismiss();
					// A reply with no data, or with an empty phone number, counts as a failed code
					// request even after the helper accepted it.
					VerifyCodeResponse.Data data = response.getData();
					if (data != null){
						String phoneNum = data.getPhoneNumber();
						if (!TextUtils.isEmpty(phoneNum)){
							TextView tvText = (TextView) findViewById(R.id.update_phone_text);
							int len = phoneNum.length();
							// Keeps the last four characters: for "13812345678" the length is 11,
							// so substring(7, 11) gives "5678".
							String strSub = phoneNum.substring(len - 4, len);
							tvText.setText("验证码将发送到您尾号是" + strSub + "的手机上");
						}else{
							// The failure toast is centred on screen, unlike the default-placed
							// input prompts.
							CustomToast.makeText(UpdataPhoneActivity.this, "获取短信验证码失败",
									3500L).show(Gravity.CENTER, 0, 0);
						}
					}else{
						CustomToast.makeText(UpdataPhoneActivity.this, "获取短信验证码失败",
								3500L).show(Gravity.CENTER, 0, 0);
					}
				}
			}

			@Override
			public void onFailure(HttpException e, String msg) {
				MyRequestCallBack.onFailure(e, msg, UpdataPhoneActivity.this,
						dialog);
			}
		});
	}

}
