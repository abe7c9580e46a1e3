/*
 * Binds each post in the list to a recycled row. Avatar, name, time and title go into views cached
 * in a ViewHolder on the row's tag. The comma-separated picture URLs become a strip of square
 * thumbnails. That strip is rebuilt on every bind because rows are reused across positions.
 */
package com.bratezo.patient.business.main.healthycircle;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.qqtheme.framework.util.ScreenUtils;

import com.bratezo.patient.R;
import com.bratezo.patient.framwork.utils.StringUtils;
import com.bratezo.yilingdoctor.framework.image.ImageLoadUtil;
import com.bratezo.yilingdoctor.framework.ui.adapter.adapter.YLBaseAdapter;

import java.util.List;

public class HealthyCircleAdapter extends YLBaseAdapter<HealthyCircleBean> {

	public HealthyCircleAdapter(List<HealthyCircleBean> list, Context context) {
		super(list, context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated only when no recycled one is passed in. Its holder is stored as the
		// tag so that a reused row finds its child views without new lookups.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_healthycircle, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		HealthyCircleBean bean = mList.get(position);
		ImageLoadUtil.displayCircleImage(mContext, bean.getPhoto(), holder.ivIcon, R.drawable.circle_icon, R.drawable.circle_icon);
		holder.tvName.setText(bean.getName());
		holder.tvTime.setText(bean.getCreateTime());
		holder.tvContent.setText(bean.getTitle());
		initPhotoView(holder.llPhoto, bean.getPictureUrl());

		return convertView;
	}

	private void initPhotoView(LinearLayout llPhoto, String urlStr) {
		// The strip belongs to a recycled row and may still hold another post's thumbnails, so it
		// is cleared first.
		llPhoto.removeAllViews();

		// Posts without pictures hide the strip, so the row shows no empty gap.
		if (StringUtils.isNull(urlStr)) {
			llPhoto.setVisibility(View.GONE);
			return;
		}

		llPhoto.setVisibility(View.VISIBLE);
		int screenWidth = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
		// Four cells share the width left after 60dp of insets, and each cell is that quarter less
		// one 5dp margin. For example, at density 2 on a 1080px screen: 1080-120=960, 960/4=240,
		// 240-10=230px cells with 10px right margins.
		int photoWidth = screenWidth - (int) (60 * ScreenUtils.density(mContext));
		int margin = (int) (5 * ScreenUtils.density(mContext));
		int cellWidth = photoWidth / 4 - margin;
		// All thumbnails in this strip share this one LayoutParams instance.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(cellWidth, cellWidth);
		params.rightMargin = margin;
		// Each comma-separated piece becomes one thumbnail, in order.
		String[] urls = urlStr.split(",");
		for (String url : urls) {
			ImageView ivPhoto = new ImageView(mContext);
			ivPhoto.setLayoutParams(params);
			ivPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ImageLoadUtil.displayImage(mContext, url, ivPhoto);
			llPhoto.addView(ivPhoto);
		}
	}

	/**
	 * Caches the five child views of one inflated row.
	 */
	private class ViewHolder {
		ImageView ivIcon;
		TextView tvName;
		TextView tvTime;
		TextView tvContent;
		LinearLayout llPhoto;

		public ViewHolder(View convertView) {
			ivIcon = (ImageView) convertView.findViewById(R.id.item_icon);
			tvName = (TextView) convertView.findViewById(R.id.item_name);
			tvTime = (TextView) convertView.findViewById(R.id.item_time);
			tvContent = (TextView) convertView.findViewById(R.id.item_content);
			llPhoto = (LinearLayout) convertView.findViewById(R.id.item_photo);
		}
	}
}
