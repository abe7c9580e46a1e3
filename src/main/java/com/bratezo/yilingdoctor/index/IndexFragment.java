/*
 * Builds the app's home workbench screen inside a pull-to-refresh scroll container and routes its
 * tiles to other activities. onCreateViewLazy inflates the layout and makes this fragment the
 * click listener for every tile. On each refresh, onRefreshOrLoadMore fetches workbench data with
 * MyRequest.getWorkbench and, when the shared handler accepts it, passes it to updateUI. updateUI
 * sizes views in proportion to the screen width, fills in the profile text and avatar, and draws a
 * five-icon rating row through ImgAdapter. onClick maps each tile's view ID to the activity it
 * opens.
 */
package com.bratezo.yilingdoctor.index;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.bratezo.patient.R;
import com.bratezo.patient.business.mingyitang.util.DoctorUtils;
import com.bratezo.yilingdoctor.business.common.MyRequestCallBack;
import com.bratezo.yilingdoctor.framework.image.ImageLoadUtil;
import com.bratezo.yilingdoctor.framework.ui.BaseView;
import com.bratezo.yilingdoctor.framework.ui.PullableScrollViewFragment;
import com.bratezo.yilingdoctor.framework.ui.adapter.ItemAdapter;
import com.bratezo.yilingdoctor.framework.ui.adapter.ViewHolder;
import com.bratezo.yilingdoctor.framework.ui.pullable.PullableScrollView;
import com.bratezo.yilingdoctor.framework.ui.pullable.PullableViewContainer;
import com.bratezo.yilingdoctor.framework.ui.pullable.Type;
import com.bratezo.yilingdoctor.friend.ActivityAddFriends;
import com.bratezo.yilingdoctor.mingyitang.activity.MingYiTangMainActivity;
import com.bratezo.yilingdoctor.myresource.activity.ResourceDetailActity;
import com.bratezo.yilingdoctor.myresource.activity.ResourceMainActivity;
import com.bratezo.yilingdoctor.myservice.activity.MyServiceMainActivity;
import com.bratezo.yilingdoctor.utils.MyRequest;
import com.bratezo.yilingdoctor.utils.entity.WorkbenchEntity;
import com.bratezo.yilingdoctor.wallet.activity.MyWalletMainActivity;
import com.bratezo.yilingdoctor.yianguan.YiAnGuanActivity;

import java.util.ArrayList;
import java.util.List;

public final class IndexFragment extends PullableScrollViewFragment implements View.OnClickListener {

	private BaseView baseView;

	@Override
	protected void onCreateViewLazy(BaseView baseView, Bundle savedInstanceState) {
		// 建议调用
		super.onCreateViewLazy(baseView, savedInstanceState);

		// The reference is kept because updateUI looks up every view through baseView after each
		// refresh.
		this.baseView = baseView;

		// 隐藏头部布局
		baseView.hideHeadView();
		baseView.setLeftViewStrategy(null);

		LayoutInflater inflater = LayoutInflater.from(getActivity());

		// Passing true attaches the inflated layout to the pullable container, so the tile IDs
		// below can be found right away.
		inflater.inflate(R.layout.index_fragment, getViewContainer(), true);

		baseView.findViewById(R.id.btn_yianguan).setOnClickListener(this);
		baseView.findViewById(R.id.wodefuwu).setOnClickListener(this);
		baseView.findViewById(R.id.index_mid_img).setOnClickListener(this);
		baseView.findViewById(R.id.wodeziyuans).setOnClickListener(this);
		baseView.findViewById(R.id.wodequanzi).setOnClickListener(this);
		baseView.findViewById(R.id.youshengshipin).setOnClickListener(this);
		baseView.findViewById(R.id.youshengshuyuan).setOnClickListener(this);
		baseView.findViewById(R.id.yijiazhiyan).setOnClickListener(this);
		baseView.findViewById(R.id.wodezhanghu).setOnClickListener(this);
	}

	@Override
	protected void onFragmentStartLazy() {
		super.onFragmentStartLazy();
	}

	@Override
	protected void onResumeLazy() {
		super.onResumeLazy();
	}

	@Override
	protected void onFragmentStopLazy() {
		super.onFragmentStopLazy();
	}

	@Override
	public void onRefreshOrLoadMore(final PullableViewContainer<PullableScrollView> pullableViewContainer, final Type type,
			int requestCode, int nextPageNumber) {
		// The activity is captured before the request starts. getActivity() returns null when the
		// fragment is detached, and that case is checked when the response arrives.
		final Activity activity = getActivity();
		MyRequest.getWorkbench(new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (activity == null) {
					return;
				}
				WorkbenchEntity info = MyRequestCallBack.parseJSON(responseInfo, WorkbenchEntity.class);
				// Only when the shared handler returns true does this fragment mark the refresh
				// finished and redraw. A null data block leaves the previous screen contents in
				// place.
				if (MyRequestCallBack.onSuccess(info, activity, pullableViewContainer, type)) {
					final WorkbenchEntity.Data data = info.getData();
					pullableViewContainer.finishRequestSuccess(type);
					if (data != null) {
						updateUI(activity, data);
					}
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				MyRequestCallBack.onFailure(e, s, activity, pullableViewContainer, type);
			}
		});
	}

	private void updateUI(Activity activity, WorkbenchEntity.Data data) {
		ImageView midView = (ImageView) baseView.findViewById(R.id.index_mid_img);

		// The banner is full width and one third as tall: on a 1080-pixel-wide screen it is 1080
		// by 360.
		int screeW = activity.getResources().getDisplayMetrics().widthPixels;
		int screeH = screeW / 3;
		RelativeLayout.LayoutParams midView_params = new RelativeLayout.LayoutParams(screeW, screeH);
		// The banner is placed below index_view8, which overrides whatever position the layout
		// file gave it.
		midView_params.addRule(RelativeLayout.BELOW, baseView.findViewById(R.id.index_view8).getId());
		midView.setLayoutParams(midView_params);

		TextView txt_user = (TextView) baseView.findViewById(R.id.index_user_name);// 用户名
		TextView txt_yiyuan = (TextView) baseView.findViewById(R.id.index_user_from);// 医院
		TextView txt_keshi = (TextView) baseView.findViewById(R.id.index_user_yiyuan);// 科室
		TextView txt_yiwancheng = (TextView) baseView.findViewById(R.id.txt_preparecount);
		TextView txt_daiwancheng = (TextView) baseView.findViewById(R.id.txt_overcount);

		txt_user.setText(data.getName());
		txt_yiyuan.setText(data.getHospitalName());
		txt_keshi.setText(data.getDepartmentName() + " " + DoctorUtils.getZhiWei(data.getPosition()));

		txt_yiwancheng.setText(data.getPrepareCount());
		txt_daiwancheng.setText(data.getOverCount());

		// 设置宽高
		RelativeLayout.LayoutParams p_user = new RelativeLayout.LayoutParams(screeW / 2, screeW / 2);
		baseView.findViewById(R.id.index_user_img).setLayoutParams(p_user);

		ImageView userImg = (ImageView) (baseView.findViewById(R.id.index_user_img1));
		// The avatar itself is a quarter of the screen width, 270 by 270 on a 1080-pixel screen,
		// centred inside its parent layout.
		RelativeLayout.LayoutParams p_user1 = new RelativeLayout.LayoutParams(screeW / 4, screeW / 4);
		p_user1.addRule(RelativeLayout.CENTER_IN_PARENT, R.id.index_user_img);
		userImg.setLayoutParams(p_user1);

		// The same default drawable is shown while loading and if loading fails.
		ImageLoadUtil.displayImage(activity, data.getPhotoUrl(), userImg, com.zalvomex.im.R.drawable.my_default_img,
				com.zalvomex.im.R.drawable.my_default_img);

		// 人参布局
		int renshenImg_count = Integer.parseInt(data.getFavorableRate());
		GridView gridView = (GridView) baseView.findViewById(R.id.index_gridview);
		// Five columns match the five icons built below, so the rating fits in a single row.
		gridView.setNumColumns(5);
		List<Integer> list_img = new ArrayList<Integer>();
		// Icon i is full when i is at or below the rating. For a rating of 3 this gives three full
		// icons and two grey ones; 0 or less gives five grey icons, and 5 or more gives five full
		// ones.
		for (int i = 1; i < 6; i++) {
			if (i <= renshenImg_count) {
				list_img.add(R.drawable.renshen);
			} else {
				list_img.add(R.drawable.renshenhui);
			}
		}

		new ImgAdapter(list_img);
		ImgAdapter adapter = new ImgAdapter(list_img);
		gridView.setAdapter(adapter);
	}

	@Override
	public void onClick(View view) {
		Intent intent;
		// Each case opens one screen. Tiles not listed here fall through to default and do
		// nothing.
		switch (view.getId()) {
		case R.id.btn_yianguan:
			intent = new Intent(getActivity(), YiAnGuanActivity.class);
			startActivity(intent);
			break;
		// 中间的图片
		case R.id.index_mid_img:
			startActivity(new Intent(getActivity(), MingYiTangMainActivity.class));
			break;
		case R.id.wodefuwu:
			intent = new Intent(getActivity(), MyServiceMainActivity.class);
			startActivity(intent);
			break;
		case R.id.wodeziyuans:
			intent = new Intent(getActivity(), ResourceMainActivity.class);
			startActivity(intent);
			break;
		case R.id.wodequanzi:
			intent = new Intent(getActivity(), ActivityAddFriends.class);
			startActivity(intent);
			break;
		case R.id.youshengshipin:
			intent = new Intent(getActivity(), ResourceDetailActity.class);
			// ResourceDetailActity reads two extras: TAG plus "1" carries the page title, and TAG
			// carries a category index. The three resource tiles use indexes 0, 1 and 2.
			intent.putExtra(ResourceDetailActity.TAG + "1", "养生视频");
			intent.putExtra(ResourceDetailActity.TAG, 0);
			startActivity(intent);
			break;
		case R.id.youshengshuyuan:
			intent = new Intent(getActivity(), ResourceDetailActity.class);
			intent.putExtra(ResourceDetailActity.TAG + "1", "有声书院");
			intent.putExtra(ResourceDetailActity.TAG, 1);
			startActivity(intent);
			break;
		case R.id.yijiazhiyan:
			intent = new Intent(getActivity(), ResourceDetailActity.class);
			intent.putExtra(ResourceDetailActity.TAG + "1", "医家之言");
			intent.putExtra(ResourceDetailActity.TAG, 2);
			startActivity(intent);
			break;
		case R.id.wodezhanghu:
			startActivity(new Intent(getActivity(), MyWalletMainActivity.class));
			break;
		default:
			break;
		}
	}

	/**
	 * Shows one rating icon per grid cell, and each item is a drawable resource ID.
	 */
	class ImgAdapter extends ItemAdapter<Integer> {
		public ImgAdapter(List<Integer> list) {
			super(list);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int img = getItem(position);
			// The holder reuses convertView when the grid recycles a cell, so only the image is
			// set again for the new position.
			ViewHolder holder = ViewHolder.getViewHolder(position, R.layout.item_renshen_img, convertView, parent);
			ImageLoadUtil.asyncLoad((ImageView) holder.getWidgetView(R.id.renshen_img), img);
			return holder.getConvertView();
		}
	}
}
