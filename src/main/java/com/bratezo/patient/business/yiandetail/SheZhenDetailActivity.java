/*
 * Shows one tongue-diagnosis record. startActivity parcels the entity under "yianShezhen", and
 * onCreate reads it back. When the entity is missing, onCreate finishes with a toast; otherwise it
 * binds the views and fills them in initData. initData labels the coating colour, joins four
 * feature values with their positions, and splits the comma-separated picture field into
 * imageViews. That list backs both the photo grid and the preview opened on a tap.
 */
package com.bratezo.patient.business.yiandetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.bratezo.patient.R;
import com.bratezo.yilingdoctor.adapter.ImgAdapter;
import com.bratezo.yilingdoctor.framework.ui.BaseActivity;
import com.bratezo.yilingdoctor.framework.ui.MyGridView;
import com.bratezo.yilingdoctor.framework.ui.PreviewManager;
import com.bratezo.yilingdoctor.framework.ui.toast.CustomToast;

import java.util.ArrayList;

public class SheZhenDetailActivity extends BaseActivity {
	public static final String TAG = "SheZhenDetailActivity";
	private TextView txTaiSeTitle;
	private TextView txTaiSe;
	private TextView txBoHouTai;
	private TextView txRunZao;
	private TextView txNiTai;
	private TextView txPianQuanTai;
	private TextView txFuTai;
	private TextView txBoTai;

	private YiAnSheZhenEntity entity;
	/**
	 * Picture paths given to the grid adapter and passed whole to the preview when a cell is
	 * tapped.
	 */
	ArrayList<String> imageViews = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.activity_she_zhen_detail);
		setTitle("舌诊");
		entity = getIntent().getParcelableExtra("yianShezhen");
		// A missing entity shows the toast for 3500 ms and finishes without touching any view.
		if (entity == null) {
			CustomToast.makeText(this, "获取详情失败", 3500L).show();
			finish();

		} else {
			initView();
		}
	}

	public static void startActivity(Context mContext, YiAnSheZhenEntity entity) {
		if (entity == null) {
			return;
		}
		Intent intent = new Intent(mContext, SheZhenDetailActivity.class);
		intent.putExtra("yianShezhen", entity);
		mContext.startActivity(intent);
	}

	private void initView() {
		txTaiSeTitle = (TextView) findViewById(R.id.szd_taise_title);
		txTaiSe = (TextView) findViewById(R.id.szd_taise);
		txBoHouTai = (TextView) findViewById(R.id.szd_bohoutai);
		txRunZao = (TextView) findViewById(R.id.szd_runzao);
		txNiTai = (TextView) findViewById(R.id.szd_nitai);
		txPianQuanTai = (TextView) findViewById(R.id.szd_pianquantai);
		txFuTai = (TextView) findViewById(R.id.szd_futai);
		txBoTai = (TextView) findViewById(R.id.szd_botai);
		initData();
	}

	private void initData() {
		// The title is chosen by the first colour found, checked in the order 白, 黄, 灰. For
		// example, "黄白" contains 白 and gets "白苔:". A value holding none of the three leaves the
		// layout's title unchanged.
		if (!TextUtils.isEmpty(entity.getTaise())) {
			if (entity.getTaise().contains("白")) {
				txTaiSeTitle.setText("白苔:");
			} else if (entity.getTaise().contains("黄")) {
				txTaiSeTitle.setText("黄苔:");
			} else if (entity.getTaise().contains("灰")) {
				txTaiSeTitle.setText("灰黑苔:");
			}
		}
		txTaiSe.setText(entity.getTaise());

		// The value and its position are joined with "、", so "厚" and "舌根" give "厚、舌根". Either one
		// alone is shown by itself, and if both are empty the view is left blank. The same pattern
		// repeats for the three features below.
		String boHouTai = "";
		if (!TextUtils.isEmpty(entity.getBohoutai())) {
			boHouTai = entity.getBohoutai();
		}
		if (!TextUtils.isEmpty(entity.getHohouPosition())) {
			if (!TextUtils.isEmpty(boHouTai)) {
				boHouTai = boHouTai + "、" + entity.getHohouPosition();
			} else {
				boHouTai = entity.getHohouPosition();
			}
		}
		txBoHouTai.setText(boHouTai);

		txRunZao.setText(entity.getRunzao());

		String niTai = "";
		if (!TextUtils.isEmpty(entity.getNitai())) {
			niTai = entity.getNitai();
		}
		if (!TextUtils.isEmpty(entity.getNitaiPosition())) {
			if (!TextUtils.isEmpty(niTai)) {
				niTai = niTai + "、" + entity.getNitaiPosition();
			} else {
				niTai = entity.getNitaiPosition();
			}
		}
		txNiTai.setText(niTai);

		txPianQuanTai.setText(entity.getPianquantai());

		String fuTai = "";
		if (!TextUtils.isEmpty(entity.getFutai())) {
			fuTai = entity.getFutai();
		}
		if (!TextUtils.isEmpty(entity.getFutaiPosition())) {
			if (!TextUtils.isEmpty(fuTai)) {
				fuTai = fuTai + "、" + entity.getFutaiPosition();
			} else {
				fuTai = entity.getFutaiPosition();
			}
		}
		txFuTai.setText(fuTai);

		String boTai = "";
		if (!TextUtils.isEmpty(entity.getBotai())) {
			boTai = entity.getBotai();
		}
		if (!TextUtils.isEmpty(entity.getBotaiPosition())) {
			if (!TextUtils.isEmpty(boTai)) {
				boTai = boTai + "、" + entity.getBotaiPosition();
			} else {
				boTai = entity.getBotaiPosition();
			}
		}
		txBoTai.setText(boTai);

		// Empty pieces from the split are dropped, so "a.jpg,,b.jpg" adds two paths. An empty
		// picture field leaves the list, and so the grid, empty.
		if (!TextUtils.isEmpty(entity.getPicture())) {
			String[] pictures = entity.getPicture().split(",");
			for (int i = 0; i < pictures.length; i++) {
				if (!TextUtils.isEmpty(pictures[i])) {
					imageViews.add(pictures[i]);
				}
			}
		}
		MyGridView gridView = (MyGridView) findViewById(R.id.grid_yian_datail);
		ImgAdapter adapter = new ImgAdapter(imageViews);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// The tapped position and the whole path list go to the preview so it can open at
				// that picture.
				PreviewManager.openUriPhotoViewActivity(SheZhenDetailActivity.this, i, imageViews);
			}

		});

	}

}
