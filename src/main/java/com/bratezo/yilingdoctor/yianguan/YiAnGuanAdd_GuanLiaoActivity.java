/*
 * Edits one treatment record of the kind given by the "type" extra. On creation it loads the saved
 * record for the "yianid" setting and that type, fills the row texts and keeps the record in
 * mData. Each row opens a picker for a result, and onActivityResult writes the pick both to its
 * TextView and into mData, creating mData if the load brought none. Submit checks mData and the
 * acupoint rows in turn, sends every field plus the note, and on success returns RESULT_OK and
 * closes. mType is kept across recreation so the title, labels and requests stay consistent.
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
import android.widget.TextView;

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
import com.bratezo.yilingdoctor.utils.entity.ChangeMessageBean;
import com.bratezo.yilingdoctor.yianguan.utils.YiAnGuanRequest;
import com.bratezo.yilingdoctor.yianguan.utils.entity.HuanCunAiShaGuanEntity;
import com.bratezo.yilingdoctor.yianguan.utils.entity.JingluoBean;

import java.util.ArrayList;

public class YiAnGuanAdd_GuanLiaoActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Stores mType under KEY_TYPE so onCreate can read it back from the bundle instead of the
	 * intent after the activity is recreated.
	 */
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(KEY_TYPE, mType);
	}

	/**
	 * Key for both the intent extra and the saved state; "0", "1" and "2" each set their own
	 * title, and any other value leaves the title unset.
	 */
	public static final String KEY_TYPE = "type";

	private ChangeMessageBean shoufaBean;
	private TextView shoufa;
	private ChangeMessageBean timeBean;
	private TextView time;
	private TextView qi;
	private TextView zhi;
	private TextView jingluo;
	private TextView tu;
	/**
	 * Record shown and edited here: set by the load reply, created empty by the first accepted
	 * pick if still null, and read by submit.
	 */
	private HuanCunAiShaGuanEntity.Data mData;
	private EditText mNote;
	private String mType;
	private TextView txt_shoufa;
	private TextView txt_qi;
	private TextView txt_zhi;
	/**
	 * Meridians from the last meridian pick; the same list is also stored into mData.
	 */
	private ArrayList<JingluoBean> jingluoBeanList;

	/**
	 * These codes tell onActivityResult which picker answered: 201 technique, 202 time, 203 start
	 * acupoint, 204 end acupoint, 205 meridian list.
	 */
	private static final int REQUEST_CODE_201 = 201;
	private static final int REQUEST_CODE_202 = 202;
	private static final int REQUEST_CODE_203 = 203;
	private static final int REQUEST_CODE_204 = 204;
	private static final int REQUEST_CODE_205 = 205;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A null bundle means a fresh start, so the type comes from the launching intent; after
		// recreation it comes from the saved bundle.
		if (savedInstanceState == null) {
			mType = getIntent().getStringExtra(KEY_TYPE);
		} else {
			mType = savedInstanceState.getString(KEY_TYPE);
		}
		if ("0".equals(mType)) {
			setTitle("痧疗");
		} else if ("1".equals(mType)) {
			setTitle("罐疗");
		} else if ("2".equals(mType)) {
			setTitle("艾灸");
		}
		// The layout must be added before initView, which looks up views inside it.
		addContentView(R.layout.activity_yianguan_guaoliao);
		initView();
	}

	private void initView() {

		findViewById(R.id.layout1).setOnClickListener(this);
		findViewById(R.id.layout2).setOnClickListener(this);
		findViewById(R.id.layout3).setOnClickListener(this);
		findViewById(R.id.layout4).setOnClickListener(this);
		findViewById(R.id.layout5).setOnClickListener(this);
		findViewById(R.id.layout6).setOnClickListener(this);
		findViewById(R.id.btn_submit).setOnClickListener(this);
		// 重新设置文字
		if ("2".equals(mType)) {
			// Only type "2" relabels these three rows; other types keep the layout's labels.
			txt_shoufa = (TextView) findViewById(R.id.txt_shoufa);
			txt_shoufa.setText("艾法");
			txt_qi = (TextView) findViewById(R.id.txt_qi);
			txt_qi.setText("艾灸长度起");
			txt_zhi = (TextView) findViewById(R.id.txt_zhi);
			txt_zhi.setText("艾灸长度止");
		}

		shoufa = (TextView) findViewById(R.id.guanliao_shoufa);
		time = (TextView) findViewById(R.id.guanliao_time);
		qi = (TextView) findViewById(R.id.guanliao_qi);
		zhi = (TextView) findViewById(R.id.guanliao_zhi);
		jingluo = (TextView) findViewById(R.id.guanliao_jingluo);
		tu = (TextView) findViewById(R.id.guanliao_tu);

		mNote = (EditText) findViewById(R.id.editText);
		// Caps the note at 500 characters. On overflow the text is cut to the first 500, the
		// cursor goes to the end and a toast is shown. Setting the text fires this watcher again,
		// but the length is then 500, so it stops. Example: pasting to 520 characters leaves the
		// first 500.
		mNote.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() > 500) {
					mNote.setText(s.toString().substring(0, 500));
					mNote.setSelection(500);
					CustomToast.makeText(YiAnGuanAdd_GuanLiaoActivity.this,
							"输入字数已达上限", 1000).show();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// The load runs last, after every view is bound, because its reply writes into them.
		getGetscrapingcupping();
	}

	/**
	 * Fetches the saved record for the current "yianid" setting and type. Failure goes to the
	 * shared handler together with the dialog. On success each non-empty field replaces its row's
	 * text; a null data object or null meridian list stops early, leaving the remaining rows as
	 * laid out.
	 */
	private void getGetscrapingcupping() {
		final ProgressDialog progressDialog = ProgressDialog
				.getProgressDialog(this);

		YiAnGuanRequest.getGetscrapingcupping(API.getInstance().getSetting()
				.getString("yianid"), mType,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						MyRequestCallBack.onFailure(error, msg,
								YiAnGuanAdd_GuanLiaoActivity.this,
								progressDialog);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {

						progressDialog.dismiss();
						HuanCunAiShaGuanEntity mHuanCunAiShaGuanData = MyRequestCallBack
								.parseJSON(arg0, HuanCunAiShaGuanEntity.class);
						if (MyRequestCallBack.onSuccess(
								mHuanCunAiShaGuanData,
								YiAnGuanAdd_GuanLiaoActivity.this,
								progressDialog)) {

							// mData is replaced only when the reply passes
							// MyRequestCallBack.onSuccess; its id is what submit later sends.
							mData = mHuanCunAiShaGuanData.getData();
							if (mData == null) {
								return;
							}
							if (!TextUtils.isEmpty(mData.getTechniqueName())) {
								shoufa.setText(mData.getTechniqueName());
							}
							if (!TextUtils.isEmpty(mData.getMinutes())) {
								time.setText(mData.getMinutes() + "分钟");
							}
							if (!TextUtils.isEmpty(mData.getStartAcupoint())) {
								qi.setText(mData.getStartAcupoint());
							}
							if (!TextUtils.isEmpty(mData.getEndAcupoint())) {
								zhi.setText(mData.getEndAcupoint());
							}
							if (!TextUtils.isEmpty(mData.getNote())) {
								mNote.setText(mData.getNote());
							}

							// 赋值经络
							if (mData.getScMeridianList() == null) {
								return;
							}

							// Joins meridian names with commas and no trailing comma, so A, B, C
							// give "A,B,C".
							String meridians = "";
							for (int i = 0; i < mData.getScMeridianList()
									.size(); i++) {

								if (i == mData.getScMeridianList().size() - 1) {
									meridians += mData.getScMeridianList()
											.get(i).getMeridianName();
								} else {
									meridians += mData.getScMeridianList()
											.get(i).getMeridianName() + ",";
								}
							}
							// Longer than 12 characters shows the first 12 plus "..."; a
							// 15-character string shows characters 0 to 11 and the dots. The full
							// list stays in mData.
							if (!TextUtils.isEmpty(meridians)
									&& meridians.length() > 12) {
								jingluo.setText(meridians.substring(0, 12)
										+ "...");
							} else {
								jingluo.setText(meridians);
							}
						}
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK replies are used; a cancelled picker leaves rows and mData as they were.
		// Creating mData here keeps picks even when the load brought no record.
		if (resultCode == RESULT_OK) {
			if (mData == null) {
				mData = new HuanCunAiShaGuanEntity.Data();
			}
			if (requestCode == REQUEST_CODE_201) {
				// The bean id goes to technique, which submit checks, and the name goes to
				// techniqueName and the row.
				shoufaBean = data.getParcelableExtra("content");
				if (shoufaBean != null) {
					shoufa.setText(shoufaBean.getName());
					// 复制id
					mData.setTechnique(shoufaBean.getId());
					mData.setTechniqueName(shoufaBean.getName());
				}
			} else if (requestCode == REQUEST_CODE_202) {
				timeBean = data.getParcelableExtra("content");
				if (timeBean != null) {
					time.setText(timeBean.getName() + "分钟");
					// Minutes are stored bare; the minutes suffix is only for display.
					mData.setMinutes(timeBean.getName());
				}
			} else if (requestCode == REQUEST_CODE_203) {
				// Acupoint pickers return a plain "name" string rather than a bean; it goes to
				// both the row and mData.
				qi.setText(data.getStringExtra("name"));
				mData.setStartAcupoint(data.getStringExtra("name"));

			} else if (requestCode == REQUEST_CODE_204) {
				zhi.setText(data.getStringExtra("name"));
				mData.setEndAcupoint(data.getStringExtra("name"));

			} else if (requestCode == REQUEST_CODE_205) {
				jingluoBeanList = data.getParcelableArrayListExtra("content");

				// Same comma join and 12-character cut as the load path.
				String meridians = "";
				for (int i = 0; i < jingluoBeanList.size(); i++) {

					if (i == jingluoBeanList.size() - 1) {
						meridians += jingluoBeanList.get(i).getMeridianName();
					} else {
						meridians += jingluoBeanList.get(i).getMeridianName()
								+ ",";
					}
				}

				if (!TextUtils.isEmpty(meridians) && meridians.length() > 12) {
					jingluo.setText(meridians.substring(0, 12) + "...");
				} else {
					jingluo.setText(meridians);
				}

				// Replacing mData's list means the meridian picker and the map screen later
				// receive this pick.
				mData.setScMeridianList(jingluoBeanList);

			}
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.layout1: // 手法
			// One picker serves technique and time, steered by KEY_TYPE: technique sends "1" for
			// type "2" and "0" otherwise, time sends "2". The row's current text goes as KEY_NAME.
			intent = new Intent(this, YiAnGuanAdd_GuanLiao_shoufaActivity.class);
			if ("2".equals(mType)) {
				intent.putExtra(YiAnGuanAdd_GuanLiao_shoufaActivity.KEY_TYPE,
						"1");
			} else {
				intent.putExtra(YiAnGuanAdd_GuanLiao_shoufaActivity.KEY_TYPE,
						"0");
			}

			intent.putExtra(YiAnGuanAdd_GuanLiao_shoufaActivity.KEY_NAME, shoufa.getText().toString().trim());
			startActivityForResult(intent, REQUEST_CODE_201);
			break;
		case R.id.layout2: // 时间
			intent = new Intent(this, YiAnGuanAdd_GuanLiao_shoufaActivity.class);
			intent.putExtra(YiAnGuanAdd_GuanLiao_shoufaActivity.KEY_TYPE, "2");
			intent.putExtra(YiAnGuanAdd_GuanLiao_shoufaActivity.KEY_NAME,
					time.getText().toString());
			startActivityForResult(intent, REQUEST_CODE_202);
			break;
		case R.id.layout3: // 穴位起
			intent = new Intent(this, YiAnGuanAdd_GuanLiao_guashaActivity.class);
			// Start and end acupoint share one picker, told apart by KEY_TYPE "1" and "2"; no
			// current value is sent.
			intent.putExtra(YiAnGuanAdd_GuanLiao_guashaActivity.KEY_TYPE, "1");
			startActivityForResult(intent, REQUEST_CODE_203);
			break;
		case R.id.layout4: // 穴位止
			intent = new Intent(this, YiAnGuanAdd_GuanLiao_guashaActivity.class);
			intent.putExtra(YiAnGuanAdd_GuanLiao_guashaActivity.KEY_TYPE, "2");
			startActivityForResult(intent, REQUEST_CODE_204);
			break;
		case R.id.layout5: // 经络
			intent = new Intent(this, YiAnGuanAdd_GuanLiao_jingluoActivity.class);
			// The current meridians go as "beans" only when there is at least one, so the picker
			// starts from the existing choice.
			if (mData != null && mData.getScMeridianList() != null && mData.getScMeridianList().size() > 0) {
				intent.putParcelableArrayListExtra("beans",
						mData.getScMeridianList());
			}
			intent.putExtra("type", mType);
			startActivityForResult(intent, REQUEST_CODE_205);
			break;
		case R.id.layout6: // 经络图
			intent = new Intent(this, YiAnGuanAdd_GuanLiao_JingLuoTuActivity.class);
			// The map screen opens only with at least one meridian; names are comma-joined into
			// "imgs" and split again there.
			if (mData != null && mData.getScMeridianList() != null && mData.getScMeridianList().size() > 0) {
				String meridians = "";
				for (int i = 0; i < mData.getScMeridianList().size(); i++) {

					if (i == mData.getScMeridianList().size() - 1) {
						meridians += mData.getScMeridianList().get(i)
								.getMeridianName();
					} else {
						meridians += mData.getScMeridianList().get(i)
								.getMeridianName() + ",";
					}
				}

				intent.putExtra("imgs", meridians);
				startActivityForResult(intent, REQUEST_CODE_205);
			} else {
				CustomToast.makeText(this, "请选择经络", 1000).show();
			}
			break;
		case R.id.btn_submit:
			getEditscrapingcupping();
			break;
		}
	}

	private void getEditscrapingcupping() {
		// The first check that fails shows its message and stops. These checks test mData, which
		// holds the loaded record with this screen's picks on top.
		if (mData == null || TextUtils.isEmpty(mData.getTechnique())) {
			CustomToast.makeText(this, "请选择手法", 1000).show();
			return;
		}
		if(TextUtils.isEmpty(mData.getMinutes())){
			CustomToast.makeText(this, "请选择时间", 1000).show();
			return;
		}
		
		// Acupoints are checked by row text, not mData; the text "未填写" counts as unset, as does an
		// empty row.
		String qiText = qi.getText().toString().trim();
		if (TextUtils.isEmpty(qiText) || "未填写".equals(qiText)) {
			CustomToast.makeText(this, "请选择开始穴位", 1000).show();
			return;
		}
		String zhiText = zhi.getText().toString().trim();
		if (TextUtils.isEmpty(zhiText) || "未填写".equals(zhiText)) {
			CustomToast.makeText(this, "请选择结束穴位", 1000).show();
			return;
		}
		if (mData.getScMeridianList() == null || mData.getScMeridianList().size() == 0) {
			CustomToast.makeText(this, "请选择经络", 1000).show();
			return;
		}

		// id comes from mData, so editing a loaded record carries the server's id, while a record
		// created by the first pick carries whatever id Data starts with.
		String id = "";
		if (mData != null) {
			id = mData.getId();
		} 
		// mData is non-null here: the first check above refuses a null one, and onActivityResult
		// creates it with the first pick.
		mData.setNote(mNote.getText().toString());
		final ProgressDialog progressDialog = ProgressDialog
				.getProgressDialog(this);
		// Every value sent comes from mData, including the acupoints that were checked through
		// their rows.
		YiAnGuanRequest.getEditscrapingcupping(id, API.getInstance()
				.getSetting().getString("yianid"), mType, mData
				.getTechnique(), mData.getTechniqueName(), mData.getMinutes(),
				mData.getStartAcupoint(), mData.getEndAcupoint(), mData
						.getNote(), mData.getScMeridianList(),
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						MyRequestCallBack.onFailure(error, msg,
								YiAnGuanAdd_GuanLiaoActivity.this,
								progressDialog);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						progressDialog.dismiss();
						ResponseEntity responseEntity = MyRequestCallBack
								.parseJSON(arg0, ResponseEntity.class);
						if (MyRequestCallBack.onSuccess(responseEntity,
								YiAnGuanAdd_GuanLiaoActivity.this,
								progressDialog)) {
							CustomToast.makeImageAndText(
									YiAnGuanAdd_GuanLiaoActivity.this,
									com.zalvomex.im.R.drawable.ic_success_white, "保存成功", 1000)
									.show(Gravity.CENTER, 0, 0);
							// RESULT_OK tells the caller the save went through before this screen
							// finishes.
							setResult(RESULT_OK);
							finish();
						}
					}
				});
	}
}
