/*
 * Shows one pulse-diagnosis record. startActivity parcels the entity under "yianMaizhen", and
 * onCreate reads it back under the same key. When the entity is missing, onCreate closes the
 * screen with a toast; otherwise it calls initView, which looks up every text view and then calls
 * initData to copy the left-hand, right-hand and rate values into them.
 */
package com.bratezo.patient.business.yiandetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.bratezo.patient.R;
import com.bratezo.yilingdoctor.framework.ui.BaseActivity;
import com.bratezo.yilingdoctor.framework.ui.toast.CustomToast;

/**
 * 脉诊详情
 */
public class MaiZhenDetailActivity extends BaseActivity {
	public static final String TAG = "MaiZhenDetailActivity";

	private TextView txZuoBuWei;
	private TextView txZuoKuanDu;
	private TextView txZuoLiDu;
	private TextView txZuoLiuLiDu;
	private TextView txZuoJinZhangDu;
	private TextView txZuoMaiChang;

	private TextView txYouBuWei;
	private TextView txYouKuanDu;
	private TextView txYouLiDu;
	private TextView txYouLiuLiDu;
	private TextView txYouJinZhangDu;
	private TextView txYouMaiChang;

	private TextView txShuangShouMaiLv;
	private TextView txShiFouZaoBo;
	private TextView txMaiLiShiFouJunYun;
	private TextView txZaoBoShiFouJunYun;
	private TextView txShuangShouMaiLvJunYun;
	private YiAnMaiZhenEntity entity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is attached before the title is set and before initView looks up views inside
		// it.
		addContentView(R.layout.activity_mai_zhen_detail);
		setTitle("脉诊");
		entity = getIntent().getParcelableExtra("yianMaizhen");
		// A missing entity shows the failure toast for 3500 ms and finishes, skipping initView so
		// no field is read from null.
		if (entity == null) {
			CustomToast.makeText(this, "获取详情失败", 3500L).show();
			finish();

		} else {
			initView();
		}
	}

	public static void startActivity(Context mContext, YiAnMaiZhenEntity entity) {
		// A null entity opens nothing. The key written here must match the one onCreate reads.
		if (entity == null) {
			return;
		}
		Intent intent = new Intent(mContext, MaiZhenDetailActivity.class);
		intent.putExtra("yianMaizhen", entity);
		mContext.startActivity(intent);
	}

	private void initView() {
		txZuoBuWei = (TextView) findViewById(R.id.mzd_zuo_buwei);
		txZuoKuanDu = (TextView) findViewById(R.id.mzd_zuo_kuangdu);
		txZuoLiDu = (TextView) findViewById(R.id.mzd_zuo_lidu);
		txZuoLiuLiDu = (TextView) findViewById(R.id.mzd_zuo_liulidu);
		txZuoJinZhangDu = (TextView) findViewById(R.id.mzd_zuo_jinzhangdu);
		txZuoMaiChang = (TextView) findViewById(R.id.mzd_zuo_maichang);

		txYouBuWei = (TextView) findViewById(R.id.mzd_you_buwei);
		txYouKuanDu = (TextView) findViewById(R.id.mzd_you_kuangdu);
		txYouLiDu = (TextView) findViewById(R.id.mzd_you_lidu);
		txYouLiuLiDu = (TextView) findViewById(R.id.mzd_you_liulidu);
		txYouJinZhangDu = (TextView) findViewById(R.id.mzd_you_jinzhangdu);
		txYouMaiChang = (TextView) findViewById(R.id.mzd_you_maichang);

		txShuangShouMaiLv = (TextView) findViewById(R.id.mzd_shuangshoumailv);
		txShuangShouMaiLvJunYun = (TextView) findViewById(R.id.mzd_shuangshoumailvjunyun);
		txShiFouZaoBo = (TextView) findViewById(R.id.mzd_shifouzaobo);
		txMaiLiShiFouJunYun = (TextView) findViewById(R.id.mzd_maijunyun);
		txZaoBoShiFouJunYun = (TextView) findViewById(R.id.mzd_zaobojunyun);
		// initData writes into every field bound above, so it has to run after all the lookups.
		initData();
	}

	private void initData() {
		// Each value is set as-is with no empty check, replacing whatever text the layout gave the
		// view.
		txZuoBuWei.setText(entity.getLeftPosition());
		txZuoKuanDu.setText(entity.getLeftWidth());
		txZuoLiDu.setText(entity.getLeftPower());
		txZuoLiuLiDu.setText(entity.getLeftFluent());
		txZuoJinZhangDu.setText(entity.getLeftTense());
		txZuoMaiChang.setText(entity.getLeftLong());

		txYouBuWei.setText(entity.getRightPosition());
		txYouKuanDu.setText(entity.getRightWidth());
		txYouLiDu.setText(entity.getRightPower());
		txYouLiuLiDu.setText(entity.getRighftFluent());
		txYouJinZhangDu.setText(entity.getRightTense());
		txYouMaiChang.setText(entity.getRightLong());

		// The rate gets a per-minute suffix, so a frequency of 72 shows as "72次/分钟".
		txShuangShouMaiLv.setText(entity.getFrequency() + "次/分钟");
		txShuangShouMaiLvJunYun.setText(entity.getFrequencyUniformity());
		txShiFouZaoBo.setText(entity.getEarly());
		txMaiLiShiFouJunYun.setText(entity.getUniformity());
		txZaoBoShiFouJunYun.setText(entity.getEarlyUniformity());

	}

}
