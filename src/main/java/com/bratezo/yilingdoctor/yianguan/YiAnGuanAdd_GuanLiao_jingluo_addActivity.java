/*
 * Lets the user fill in one meridian entry (a JingluoBean taken from the "bean" extra) and sends
 * it back to the caller under "bean" with RESULT_OK when it passes the save checks. The "type"
 * extra decides which rows are shown and which fields are required: "0" needs a plate model, "1"
 * needs a pressure and a pot model, and any other value needs neither. Tapping a row opens a
 * picker activity with request code 201 to 204, and onActivityResult copies the pick into mBean
 * and into the matching label. The back button asks for confirmation and then finishes without
 * setting a result.
 */
package com.bratezo.yilingdoctor.yianguan;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.AlertDialog;

import com.bratezo.patient.R;
import com.bratezo.yilingdoctor.framework.ui.BaseActivity;
import com.bratezo.yilingdoctor.framework.ui.ImageBtn;
import com.bratezo.yilingdoctor.framework.ui.toast.CustomToast;
import com.bratezo.yilingdoctor.utils.entity.ChangeMessageBean;
import com.bratezo.yilingdoctor.yianguan.utils.entity.GuanLiaoJingluoEntity;
import com.bratezo.yilingdoctor.yianguan.utils.entity.JingluoBean;

/**
 * 医案管 添加 经络
 */
public class YiAnGuanAdd_GuanLiao_jingluo_addActivity extends BaseActivity implements View.OnClickListener {

	private EditText edit_yali;
	private EditText edit_buwei;
	private TextView xuewei;
	private TextView jingluo;
	private TextView xinghao;
	private TextView banxing;
	/**
	 * Entry being edited; it comes from the "bean" extra in initView, or is a fresh bean when that
	 * extra is absent, and is filled by the pickers and by the save handler.
	 */
	private JingluoBean mBean;
	/**
	 * Mode from the "type" extra: "0" hides layout4 and layout5, "1" hides layout6, "2" hides all
	 * three, and "0" and "1" also add their own save checks.
	 */
	private String mType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("添加经络");
		addContentView(R.layout.activity_guanliao_jingluo_add);
		// The confirmation's positive button finishes without calling setResult, so the caller
		// gets the default RESULT_CANCELED and nothing from this screen.
		getContentView().setLeftBtnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog dialog = new AlertDialog(YiAnGuanAdd_GuanLiao_jingluo_addActivity.this);
				dialog.setTitle("提示");
				dialog.setMsg("退出后您将不保存本次记录,确定退出?");
				dialog.setPositiveButton("", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
				dialog.setNegativeButton("", null);
				dialog.show();
			}
		});
		getContentView().setRightViewStrategy(new ImageBtn(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checks run in a fixed order (meridian, acupoints, position, then the
				// type-specific fields); the first one that fails shows a toast and returns, and
				// the screen stays open.
				if (TextUtils.isEmpty(mBean.getMeridianId()) || TextUtils.isEmpty(mBean.getMeridianName())) {
					CustomToast.makeText(YiAnGuanAdd_GuanLiao_jingluo_addActivity.this, "请选择经络", 1000).show();
					return;
				}
				if (TextUtils.isEmpty(mBean.getAcupoints())) {
					CustomToast.makeText(YiAnGuanAdd_GuanLiao_jingluo_addActivity.this, "请选择穴位", 1000).show();
					return;
				}
				String str_buwei = edit_buwei.getText().toString().trim();
				if (TextUtils.isEmpty(str_buwei)) {
					CustomToast.makeText(YiAnGuanAdd_GuanLiao_jingluo_addActivity.this, "请输入经络部位", 1000).show();
					return;
				}
				// The position is written into mBean before the type-specific checks, so it stays
				// there even if a later check fails.
				mBean.setMeridianPosition(str_buwei);
				// In mode "1" the pressure is required and capped at 30 characters by its watcher,
				// and a pot model must have been picked.
				if ("1".equals(mType)) {
					String str_yali = edit_yali.getText().toString().trim();
					if (TextUtils.isEmpty(str_yali)) {
						CustomToast.makeText(YiAnGuanAdd_GuanLiao_jingluo_addActivity.this, "请输入压力大小", 1000).show();
						return;
					}
					mBean.setPressure(str_yali);
					if (TextUtils.isEmpty(mBean.getPotType()) || TextUtils.isEmpty(mBean.getPotName())) {
						CustomToast.makeText(YiAnGuanAdd_GuanLiao_jingluo_addActivity.this, "请选择罐的型号", 1000).show();
						return;
					}
				}
				if ("0".equals(mType)) {
					if (TextUtils.isEmpty(mBean.getPlateType()) || TextUtils.isEmpty(mBean.getPlateName())) {
						CustomToast.makeText(YiAnGuanAdd_GuanLiao_jingluo_addActivity.this, "请选择板的型号", 1000).show();
						return;
					}
				}
				// The same mBean instance is returned with all picks and typed values; the caller
				// reads it under "bean".
				Intent intent = new Intent();
				intent.putExtra("bean", mBean);
				setResult(RESULT_OK, intent);
				finish();
			}
		}) {
			@Override
			public ImageButton getView(RelativeLayout rlRight) {
				ImageButton rightView = super.getView(rlRight);
				rightView.setImageResource(R.drawable.bg_null_save);
				return rightView;
			}
		});
		// mType has to be read before initView, because initView uses it to hide rows.
		mType = getIntent().getStringExtra("type");
		initView();
	}

	private void initView() {
		mBean = getIntent().getParcelableExtra("bean");
		edit_buwei = (EditText) findViewById(R.id.edit_buwei);
		edit_yali = (EditText) findViewById(R.id.edit_yali);
		// Caps the pressure at 30 characters: pasting 35 characters keeps the first 30, moves the
		// cursor to the end and shows a toast. The setText call fires this watcher again with
		// length 30, which does not pass the check, so it does not loop.
		edit_yali.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.length() > 30) {
					edit_yali.setText(s.toString().substring(0, 30));
					edit_yali.setSelection(30);
					CustomToast.makeText(YiAnGuanAdd_GuanLiao_jingluo_addActivity.this, "输入字数已达上限", 3500).show();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// Same 30-character cap for the position field.
		edit_buwei.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.length() > 30) {
					edit_buwei.setText(s.toString().substring(0, 30));
					edit_buwei.setSelection(30);
					CustomToast.makeText(YiAnGuanAdd_GuanLiao_jingluo_addActivity.this, "输入字数已达上限", 3500).show();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// layout1 opens the meridian picker, layout2 the acupoint picker, layout4 the pot picker
		// and layout6 the plate picker; layout3 and layout5 get no click listener.
		findViewById(R.id.layout1).setOnClickListener(this);
		findViewById(R.id.layout2).setOnClickListener(this);
		findViewById(R.id.layout3);
		View layout4 = findViewById(R.id.layout4);
		layout4.setOnClickListener(this);
		View layout5 = findViewById(R.id.layout5);
		View layout6 = findViewById(R.id.layout6);
		layout6.setOnClickListener(this);
		if ("0".equals(mType)) {
			layout4.setVisibility(View.GONE);
			layout5.setVisibility(View.GONE);
		} else if ("1".equals(mType)) {
			layout6.setVisibility(View.GONE);
		} else if ("2".equals(mType)) {
			layout4.setVisibility(View.GONE);
			layout5.setVisibility(View.GONE);
			layout6.setVisibility(View.GONE);
		}
		jingluo = (TextView) findViewById(R.id.jingluo);
		xuewei = (TextView) findViewById(R.id.xuewei);
		xinghao = (TextView) findViewById(R.id.xinghao);
		banxing = (TextView) findViewById(R.id.banxing);
		// Labels are filled only for non-empty fields of the incoming bean, so empty ones keep the
		// text from the layout.
		if (mBean != null) {
			if (!TextUtils.isEmpty(mBean.getMeridianName())) {
				jingluo.setText(mBean.getMeridianName());
			}
			if (!TextUtils.isEmpty(mBean.getAcupoints())) {
				xuewei.setText(mBean.getAcupoints());
			}
			if (!TextUtils.isEmpty(mBean.getMeridianPosition())) {
				edit_buwei.setText(mBean.getMeridianPosition());
			}
			if (!TextUtils.isEmpty(mBean.getPressure())) {
				edit_yali.setText(mBean.getPressure());
			}
			if (!TextUtils.isEmpty(mBean.getPotName())) {
				xinghao.setText(mBean.getPotName());
			}
			if (!TextUtils.isEmpty(mBean.getPlateName())) {
				banxing.setText(mBean.getPlateName());
			}
		} else {
			mBean = new JingluoBean();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK, such as a picker closed with back, leave mBean and the
		// labels as they were.
		if (RESULT_OK == resultCode) {
			if (requestCode == 201) {
				// 选择经络
				GuanLiaoJingluoEntity.Data.MeridianBean bean = data.getParcelableExtra("content");
				if (bean != null) {
					jingluo.setText(bean.getMeridianName());
					// Only the id and name are stored; acupoints picked earlier are kept when the
					// meridian changes.
					mBean.setMeridianId(bean.getId());
					mBean.setMeridianName(bean.getMeridianName());
				}
			} else if (requestCode == 202) {
				// 选择经络穴位
				String xuewei_str = data.getStringExtra("content");
				// The full acupoint string goes into mBean, but the label is shortened: a
				// 15-character string shows its first 12 characters plus "...".
				mBean.setAcupoints(xuewei_str);
				if (!TextUtils.isEmpty(xuewei_str) && xuewei_str.length() > 12) {
					xuewei_str = xuewei_str.substring(0, 12) + "...";
				}
				xuewei.setText(xuewei_str);
			} else if (requestCode == 203) {
				// 选择罐的型号
				ChangeMessageBean bean = data.getParcelableExtra("content");
				if (bean != null) {
					xinghao.setText(bean.getName());
					// The picked id becomes the pot type and its name the pot name; the save check
					// in mode "1" needs both.
					mBean.setPotType(bean.getId());
					mBean.setPotName(bean.getName());
				}
			} else if (requestCode == 204) {
				// 选择板的型号
				ChangeMessageBean bean = data.getParcelableExtra("content");
				if (bean != null) {
					banxing.setText(bean.getName());
					// Plate id and name are stored the same way and are needed by the save check
					// in mode "0".
					mBean.setPlateType(bean.getId());
					mBean.setPlateName(bean.getName());
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout1:
			// 选择经络
			Intent intent_jl = new Intent(this, YiAnGuanAdd_GuanLiao_jingluo_add_jingluoActivity.class);
			// The meridian id may still be null here; the picker then finds no matching row and
			// starts with nothing checked.
			if (mBean != null) {
				intent_jl.putExtra("id", mBean.getMeridianId());
			}
			startActivityForResult(intent_jl, 201);
			break;
		case R.id.layout2:
			// Acupoints depend on the meridian, so this picker opens only after a meridian is
			// chosen. The current acupoint string is passed along as "str".
			if (TextUtils.isEmpty(mBean.getMeridianId())) {
				CustomToast.makeText(this, "请先选择经络", 1000).show();
				return;
			}
			// 选择经络穴位
			Intent intent_xw = new Intent(this, YiAnGuanAdd_GuanLiao_jingluo_add_xueweiActivity.class);
			intent_xw.putExtra("id", mBean.getMeridianId());
			intent_xw.putExtra("str", mBean.getAcupoints());
			startActivityForResult(intent_xw, 202);
			break;
		case R.id.layout4:
			// 选择罐的型号
			Intent intent_xh = new Intent(this, YiAnGuanAdd_GuanLiao_shoufaActivity.class);
			// The pot and plate pickers share one activity, with KEY_TYPE "3" for pots and "4" for
			// plates, and each gets the current label text as KEY_NAME.
			intent_xh.putExtra(YiAnGuanAdd_GuanLiao_shoufaActivity.KEY_TYPE, "3");
			intent_xh.putExtra(YiAnGuanAdd_GuanLiao_shoufaActivity.KEY_NAME, xinghao.getText().toString().trim());
			startActivityForResult(intent_xh, 203);
			break;
		case R.id.layout6:
			// 选择板的型号
			Intent intent_bx = new Intent(this, YiAnGuanAdd_GuanLiao_shoufaActivity.class);
			intent_bx.putExtra(YiAnGuanAdd_GuanLiao_shoufaActivity.KEY_TYPE, "4");
			intent_bx.putExtra(YiAnGuanAdd_GuanLiao_shoufaActivity.KEY_NAME, banxing.getText().toString().trim());
			startActivityForResult(intent_bx, 204);
			break;
		}
	}
}
