/*
 * Shows the chosen meridians as a three-column grid and opens a photo viewer on tap. initView
 * splits the comma-joined "imgs" extra into names for JingLuoTuAdapter and, for each name equal to
 * one of fourteen fixed names, appends that name's fixed string to images. A tap sends images with
 * the tapped grid position to UriPhotoViewActivity, or shows a toast when no name matched.
 */
package com.bratezo.yilingdoctor.yianguan;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.bratezo.patient.R;
import com.bratezo.yilingdoctor.framework.ui.BaseActivity;
import com.bratezo.yilingdoctor.framework.ui.UriPhotoViewActivity;
import com.bratezo.yilingdoctor.framework.ui.toast.CustomToast;
import com.bratezo.yilingdoctor.yianguan.adapter.JingLuoTuAdapter;

import java.util.ArrayList;
import java.util.List;

public class YiAnGuanAdd_GuanLiao_JingLuoTuActivity extends BaseActivity
		implements AdapterView.OnItemClickListener {
	private GridView mListView;
	private JingLuoTuAdapter mAdapter;
	private List<String> mList;
	// 显示经络图
	ArrayList<String> images = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTitle("经络图");

		addContentView(R.layout.activity_gridview);

		initView();
	}

	private void initView() {

		String imgs = getIntent().getStringExtra("imgs");

		mListView = (GridView) findViewById(R.id.grid_xuewei);

		mListView.setNumColumns(3);

		mList = new ArrayList<String>();

		// A missing or empty extra leaves an empty grid; "A,B" gives two cells.
		if (!TextUtils.isEmpty(imgs)) {
			String[] strings = imgs.split(",");
			for (String str : strings) {
				mList.add(str);
			}
		}

		mAdapter = new JingLuoTuAdapter(mList);

		mListView.setAdapter(mAdapter);

		mListView.setOnItemClickListener(this);

		for (int i = 0; i < mList.size(); i++) {
			String xuewei = mList.get(i);
			if ("督脉".equals(xuewei)) {
				images.add("2131165427");
			} else if ("任脉".equals(xuewei)) {
				images.add("2131167431");
			} else if ("手厥阴心包经".equals(xuewei)) {
				images.add("2131167485");
			} else if ("手少阳三焦经".equals(xuewei)) {
				images.add("2131167505");
			} else if ("手少阴心经".equals(xuewei)) {
				images.add("2131167506");
			} else if ("手太阳小肠经".equals(xuewei)) {
				images.add("2131167519");
			} else if ("手太阴肺经".equals(xuewei)) {
				images.add("2131167518");
			} else if ("手阳明大肠经".equals(xuewei)) {
				images.add("2131167524");
			} else if ("足厥阴肝经".equals(xuewei)) {
				images.add("2131167671");
			} else if ("足少阳胆经".equals(xuewei)) {
				images.add("2131167672");
			} else if ("足少阴肾经".equals(xuewei)) {
				images.add("2131167673");
			} else if ("足太阳膀胱经".equals(xuewei)) {
				images.add("2131167674");
			} else if ("足太阴脾经".equals(xuewei)) {
				images.add("2131167675");
			} else if ("足阳明胃经".equals(xuewei)) {
				images.add("2131167676");
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Empty when no grid name matched, so the viewer is not opened with nothing to show.
		if (images == null || images.isEmpty()) {
			CustomToast.makeText(this, "照片路径为空", 1000).show();
			return;
		}
		Intent intent = new Intent(this, UriPhotoViewActivity.class);
		// The viewer gets the whole list and the tapped grid position as its starting index.
		intent.putExtra("position", position);
		intent.putExtra("images", images);
		intent.putExtra("type", 1);
		startActivity(intent);
	}
}
