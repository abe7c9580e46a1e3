/*
 * Lists acupoint entries from GuanLiaoXueWeiEntity using item_xuewei rows. Each row shows the
 * acupoint name and a sex_checked or sex_null image that follows the entry's checked flag.
 */
package com.bratezo.yilingdoctor.yianguan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratezo.patient.R;
import com.bratezo.yilingdoctor.framework.ui.adapter.adapter.YLBaseAdapter;
import com.bratezo.yilingdoctor.yianguan.utils.entity.GuanLiaoXueWeiEntity;

import java.util.List;

public class GuaoLiaoAddxueweiAdapter extends YLBaseAdapter<GuanLiaoXueWeiEntity.Data.MeridianBean> {

	public GuaoLiaoAddxueweiAdapter(List<GuanLiaoXueWeiEntity.Data.MeridianBean> list, Context context) {
		super(list, context);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// A new row is inflated and tagged with its holder only when there is no view to
			// reuse; later binds read the holder back from the tag.
			convertView = mInflater.inflate(R.layout.item_xuewei, null);
			holder = new ViewHolder();
			holder.initView(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GuanLiaoXueWeiEntity.Data.MeridianBean entity = mList.get(position);
		holder.name.setText(entity.getAcupointName());
		// Both images are set explicitly, so a recycled row cannot keep the previous entry's
		// selection.
		if (entity.isChecked()) {
			holder.imgSelect.setImageResource(R.drawable.sex_checked);
		} else {
			holder.imgSelect.setImageResource(R.drawable.sex_null);
		}
		return convertView;
	}

	/**
	 * Holds the name and image views found in one item_xuewei row.
	 */
	class ViewHolder {
		TextView name;
		ImageView imgSelect;

		public void initView(View view) {
			name = (TextView) view.findViewById(R.id.name_item);
			imgSelect = (ImageView) view.findViewById(R.id.isSelect_item);
		}
	}
}
