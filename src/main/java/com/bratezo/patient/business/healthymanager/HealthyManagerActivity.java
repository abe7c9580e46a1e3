/*
 * Builds the health management screen: a profile header with sex, age, height and weight, and a
 * grid of image tiles. initView first calls setValue(1), which fills the header and, when height
 * or weight is missing, shows an input overlay. Each tile is then wired to an analytics event and
 * a destination. Most tiles go through skipTestResultList, which passes the id to
 * HealthyManager.getUrl and opens the result in NoTitleWebActivity; the vaccine, checkup and
 * report tiles start their own activities directly. Submitting the overlay calls save, which sends
 * the values to the server and, on success, updates the header and the cached UserBean.
 */
package com.bratezo.patient.business.healthymanager;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.umeng.analytics.MobclickAgent;
import com.bratezo.patient.R;
import com.bratezo.patient.business.ertongyimiao.activity.YiMiaoListAct;
import com.bratezo.patient.business.healthymanager.request.HealthyRequest;
import com.bratezo.patient.business.healthyrecordsave.HealthRecordSaveActivity;
import com.bratezo.patient.framwork.activity.BaseActivity;
import com.bratezo.patient.framwork.eventbus.EventAction;
import com.bratezo.patient.framwork.user.UserBean;
import com.bratezo.patient.framwork.user.UserManager;
import com.bratezo.patient.framwork.utils.JsonUtils;
import com.bratezo.patient.global.web.NoTitleWebActivity;
import com.bratezo.yilingdoctor.base.util.UIUtil;
import com.bratezo.yilingdoctor.business.common.MyRequestCallBack;
import com.bratezo.yilingdoctor.business.common.ResponseEntity;
import com.bratezo.yilingdoctor.framework.ui.toast.CustomToast;

import java.io.IOException;
import java.io.InputStream;

/**
 * 健康管理
 */
public class HealthyManagerActivity extends BaseActivity {
	// 中医体质按钮
	private ImageView img_zytz;
	// 测亚健康
	private ImageView img_cyjk;
	// 生存质量
	private ImageView img_sczl;
	// 慢性病自测
	private ImageView img_mxbzc;
	// 精神情志
	private ImageView img_jsyz;
	// 脏腑检测
	private ImageView img_zfjc;
	// 更年期
	private ImageView img_gnq;
	// 排卵期
	private ImageView img_pl;
	// 疫苗
	private ImageView img_ym;
	// 体检化验
	private ImageView img_tjhy;
	// 睡眠质量
	private ImageView img_smzl;

	@Override
	protected void initView() {
		initTitle("健康管理");
		// This bean is read once and is only used below to decide whether the ovulation tile is
		// shown; it is null-checked there.
		UserBean bean = UserManager.getInstance().getUserBean();
		findViewById(R.id.healthyManager_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(HealthyManagerActivity.this,"healthMange_editInfo_click");
				// Mode 2 always shows the overlay, and cancelling it only hides the overlay
				// instead of closing the screen.
				setValue(2);
			}
		});
		
		// 初始化健康管理编辑页面
		setValue(1);
		
		// 中医体质按钮
		img_zytz = (ImageView) findViewById(R.id.healthyManager_zhongyitizhi);
		// Tiles are decoded through readBitMap rather than set from the resource directly, so each
		// bitmap uses the reduced RGB_565 format.
		img_zytz.setImageBitmap(readBitMap(R.drawable.ic_zhongyitizhi));
		// 添加点击事件，跳转到中医体质测评页面
		img_zytz.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(HealthyManagerActivity.this,"healthMange_wenjuan_click_index","中医体质");
				// The id string must match a case in HealthyManager.getUrl, or an empty URL is
				// opened.
				skipTestResultList("1");
			}
		});

		// 测亚健康
		img_cyjk = (ImageView) findViewById(R.id.healthyManager_ceyajiankang);
		img_cyjk.setImageBitmap(readBitMap(R.drawable.ic_ceyajiankang));
		// 添加点击事件，跳转到测亚健康测评页面
		img_cyjk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(HealthyManagerActivity.this,"healthMange_wenjuan_click_index","测亚健康");
				skipTestResultList("2");
			}
		});

		// 生存质量
		img_sczl = (ImageView) findViewById(R.id.healthyManager_shengcunzhiliang);
		img_sczl.setImageBitmap(readBitMap(R.drawable.ic_shengcunzhiliang));
		// 添加点击事件，跳转到生存质量测评页面
		img_sczl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(HealthyManagerActivity.this,"healthMange_wenjuan_click_index","生存质量");
				skipTestResultList("3");
			}
		});

		// 慢性病自测
		img_mxbzc = (ImageView) findViewById(R.id.healthyManager_manxingbingzice);
		img_mxbzc.setImageBitmap(readBitMap(R.drawable.ic_manxingbingzice));
		// 添加点击事件，跳转到慢性病自测测评页面
		img_mxbzc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(HealthyManagerActivity.this,"healthMange_wenjuan_click_index","慢性病自测");
				skipTestResultList("4");
			}
		});

		// 精神情志
		img_jsyz = (ImageView) findViewById(R.id.healthyManager_jingshenqingzhi);
		img_jsyz.setImageBitmap(readBitMap(R.drawable.ic_jingshenqingzhi));
		// 添加点击事件，跳转到精神情志测评页面
		img_jsyz.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(HealthyManagerActivity.this,"healthMange_wenjuan_click_index","精神意志");
				skipTestResultList("5");
			}
		});

		// 脏腑检测
		img_zfjc = (ImageView) findViewById(R.id.healthyManager_zangfujiance);
		img_zfjc.setImageBitmap(readBitMap(R.drawable.ic_zangfujiance));
		// 添加点击事件，跳转到脏腑检测测评页面
		img_zfjc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(HealthyManagerActivity.this,"healthMange_wenjuan_click_index","脏腑检测");
				skipTestResultList("6");
			}
		});

		// 更年期
		img_gnq = (ImageView) findViewById(R.id.healthyManager_gengnianqi);
		img_gnq.setImageBitmap(readBitMap(R.drawable.nangengnianqi));
		// 添加点击事件，跳转到更年期测评页面
		img_gnq.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(HealthyManagerActivity.this,"healthMange_wenjuan_click_index","更年期");
				skipTestResultList("7");
			}
		});

		// 儿童疫苗
		img_ym = (ImageView) findViewById(R.id.healthyManager_ertongyimiao);
		img_ym.setImageBitmap(readBitMap(R.drawable.yimiao));
		img_ym.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(HealthyManagerActivity.this,"healthMange_wenjuan_click_index","儿童疫苗");
				// The vaccine tile bypasses getUrl, which has no case for its id "9", and starts
				// the list activity without a login check.
				startActivity(new Intent(HealthyManagerActivity.this, YiMiaoListAct.class));
			}
		});

		// 排卵期
		img_pl = (ImageView) findViewById(R.id.healthyManager_pailuanqi);
		img_pl.setImageBitmap(readBitMap(R.drawable.pailuanqi));
		// 添加点击事件，跳转到排卵期测评页面
		img_pl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(HealthyManagerActivity.this,"healthMange_wenjuan_click_index","排卵期");
				skipTestResultList("8");
			}
		});
		// 女性用户显示排卵期
		if(bean!=null){
			if(!TextUtils.isEmpty(bean.getSex())){
				if(bean.getSex().equals("女")){
					img_pl.setVisibility(View.VISIBLE);
				}
			}
		}

		// 体检化验
		img_tjhy = (ImageView) findViewById(R.id.healthyManager_tijianhuayan);
		img_tjhy.setImageBitmap(readBitMap(R.drawable.ic_tijianhuayan));
		// 添加点击事件，跳转到体检化验界面
		img_tjhy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(HealthyManagerActivity.this,"healthMange_wenjuan_click_index","体检化验");
				// 跳转到界面
				startActivity(new Intent(mContext, HealthRecordSaveActivity.class));
			}
		});
		//睡眠质量
		img_smzl = (ImageView) findViewById(R.id.healthyManager_shuimianzhiliang);
		img_smzl.setImageBitmap(readBitMap(R.drawable.ic_shuimianzhiliang));
		// 添加点击事件，跳转到睡眠质量测评页面
		img_smzl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(HealthyManagerActivity.this,"healthMange_wenjuan_click_index","睡眠质量");
				skipTestResultList("17");
			}
		});
		// 跳转到综评报告
		findViewById(R.id.healthyManager_pinggubaogao).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					// Unlike the other tiles, this one logs no analytics event.
					startActivity(new Intent(HealthyManagerActivity.this, ZongPingActivity.class));
			}
		});
	}

	// 显示用户信息，需要时弹出身高体重填写框
	private void setValue(final int num) {
		UserBean bean = UserManager.getInstance().getUserBean();
		// The overlay is shown when forced by mode 2 or when either height or weight is empty. For
		// example, height "170" with weight "" in mode 1 shows it, while both filled in mode 1
		// skips it.
		if (num == 2 || TextUtils.isEmpty(bean.getHeight()) || TextUtils.isEmpty(bean.getWeight())) {
			findViewById(R.id.replay_layout).setVisibility(View.VISIBLE);
			// Setting any click listener, even null, makes the overlay clickable, so taps on it
			// are consumed instead of reaching the tiles underneath.
			findViewById(R.id.replay_layout).setOnClickListener(null);
			findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// num is captured from setValue. In first-load mode the values are required,
					// so cancelling closes the whole screen.
					if (num == 1) {
						finish();
						return;
					}
					findViewById(R.id.replay_layout).setVisibility(View.GONE);
				}
			});
			findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					EditText weightView = (EditText) findViewById(R.id.view_weight);
					EditText heightView = (EditText) findViewById(R.id.view_height);
					final String weight = weightView.getText().toString();
					final String height = heightView.getText().toString();
					// Accepts integers from 0 through 999 inclusive; "1000" or an empty field
					// shows a toast and keeps the overlay open. Weight is checked before height,
					// so only the first error is reported.
					if (TextUtils.isEmpty(weight) || Integer.parseInt(weight) < 0 || Integer.parseInt(weight) > 999) {
						CustomToast.makeText(HealthyManagerActivity.this, "请正确填写体重", 3500L).show();
						return;
					}
					if (TextUtils.isEmpty(height) || Integer.parseInt(height) < 0 || Integer.parseInt(height) > 999) {
						CustomToast.makeText(HealthyManagerActivity.this, "请正确填写身高", 3500L).show();
						return;
					}
					// The keyboard is hidden before the asynchronous request, and the overlay
					// stays visible until the server confirms.
					UIUtil.hideSoftInput(HealthyManagerActivity.this, heightView);
					save(weight, height);
				}
			});
		}
		// Header text is only filled in mode 1, with "男" and "0" as defaults for empty fields. In
		// mode 2 the height and weight views are refreshed by save after success.
		if (num == 1) {
			((TextView) findViewById(R.id.healthyManager_sex)).setText("性别：  " + (TextUtils.isEmpty(bean.getSex()) ? "男" : bean.getSex()));
			((TextView) findViewById(R.id.healthyManager_age)).setText("年龄：  " + (TextUtils.isEmpty(bean.getAge()) ? "0" : bean.getAge()));
			((TextView) findViewById(R.id.healthyManager_height)).setText(TextUtils.isEmpty(bean.getHeight()) ? "0" : bean.getHeight());
			((TextView) findViewById(R.id.healthyManager_weight)).setText(TextUtils.isEmpty(bean.getWeight()) ? "0" : bean.getWeight());
		}
	}

	/**
	 * 保存用户信息
	 * 
	 * @param weight
	 * @param height
	 */
	private void save(final String weight, final String height) {
		// The request runs asynchronously; the views and cached user are changed only inside the
		// success callback, and only when MyRequestCallBack.onSuccess returns true.
		HealthyRequest.saveExtra(weight, height, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				ResponseEntity responseEntity = MyRequestCallBack.parseJSON(responseInfo, ResponseEntity.class);
				if (MyRequestCallBack.onSuccess(responseEntity, HealthyManagerActivity.this)) {
					// The entity is null-checked after onSuccess has already been handed it, so a
					// null parse result leaves everything unchanged.
					if (responseEntity == null) {
						return;
					}
					CustomToast.makeText(HealthyManagerActivity.this, "添加成功", 3500L).show();
					findViewById(R.id.replay_layout).setVisibility(View.GONE);
					((TextView) findViewById(R.id.healthyManager_height)).setText(height);
					((TextView) findViewById(R.id.healthyManager_weight)).setText(weight);
					// Writing the values back and storing the bean as a JSON string means a later
					// setValue(1) finds height and weight filled and does not force the overlay.
					UserBean bean = UserManager.getInstance().getUserBean();
					bean.setHeight(height);
					bean.setWeight(weight);
					UserManager.getInstance().setUserBean(JsonUtils.toJSONString(bean));
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// Failure handling is delegated entirely, and the overlay is left open for another
				// try.
				MyRequestCallBack.onFailure(error, msg, HealthyManagerActivity.this);
			}
		});
	}

	// 初始化图片资源
	public Bitmap readBitMap(int resId) {
		// RGB_565 stores 2 bytes per pixel instead of the 4 used by ARGB_8888, halving tile memory
		// at the cost of alpha.
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		// 获取资源图片
		InputStream is = getResources().openRawResource(resId);
		// The finally block closes the resource stream whether decoding returns or throws. A close
		// failure is ignored, so the decoded bitmap, or null if the data cannot be decoded, is
		// still returned.
		try {
			return BitmapFactory.decodeStream(is, null, opt);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				// 关闭失败时忽略
			}
		}
	}

	@Override
	protected void initData() {

	}

	/**
	 * When the isLogined check fails, this method opens nothing itself.
	 */
	private void skipTestResultList(String id) {
		// 已登录才打开测评页面
		if (isLogined()) {
			String url = HealthyManager.getUrl(id);
			NoTitleWebActivity.startActivity(mContext, url);
		}
	}

	@Override
	protected void setEventBusListener(EventAction action) {

	}

	@Override
	protected int setContentView() {
		return R.layout.activity_healthy_manager;
	}

}
