/*
 * Turns a list of meridian names into item_jingluo_img rows, matching each name against a fixed
 * set of fourteen strings to pick the drawable for jingluo_img. Each string maps to exactly one
 * drawable.
 */
package com.bratezo.yilingdoctor.yianguan.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bratezo.patient.R;
import com.bratezo.yilingdoctor.framework.ui.adapter.ItemAdapter;
import com.bratezo.yilingdoctor.framework.ui.adapter.ViewHolder;

import java.util.List;

public final class JingLuoTuAdapter extends ItemAdapter<String> {

	public JingLuoTuAdapter(List<String> list) {
		super(list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String entity = getItem(position);
		ViewHolder holder = ViewHolder.getViewHolder(position, R.layout.item_jingluo_img, convertView, parent);
		ImageView nameAdress = (ImageView) holder.getWidgetView(R.id.jingluo_img);
		// Names must match these strings exactly. An unmatched or null name sets no image, so the
		// row keeps whatever image it already had.
		if ("督脉".equals(entity)) {
			nameAdress.setImageResource(R.drawable.dumai);
		} else if (("任脉").equals(entity)) {
			// The literal sits on the left of equals, so a null name simply fails every test and
			// throws no exception. For example, "任脉" fails the first test and gets the renmai
			// drawable here.
			nameAdress.setImageResource(R.drawable.renmai);
		} else if (("手厥阴心包经").equals(entity)) {
			nameAdress.setImageResource(R.drawable.sjyybj);
		} else if (("手少阳三焦经").equals(entity)) {
			nameAdress.setImageResource(R.drawable.ssysjj);
		} else if (("手少阴心经").equals(entity)) {
			nameAdress.setImageResource(R.drawable.ssyxj);
		} else if (("手太阳小肠经").equals(entity)) {
			nameAdress.setImageResource(R.drawable.styxcj);
		} else if (("手太阴肺经").equals(entity)) {
			nameAdress.setImageResource(R.drawable.styfj);
		} else if (("手阳明大肠经").equals(entity)) {
			nameAdress.setImageResource(R.drawable.symdcj);
		} else if (("足厥阴肝经").equals(entity)) {
			nameAdress.setImageResource(R.drawable.zjygj);
		} else if (("足少阳胆经").equals(entity)) {
			nameAdress.setImageResource(R.drawable.zsydj);
		} else if (("足少阴肾经").equals(entity)) {
			nameAdress.setImageResource(R.drawable.zsysj);
		} else if (("足太阳膀胱经").equals(entity)) {
			nameAdress.setImageResource(R.drawable.ztypgj);
		} else if (("足太阴脾经").equals(entity)) {
			nameAdress.setImageResource(R.drawable.ztypj);
		} else if (("足阳明胃经").equals(entity)) {
			nameAdress.setImageResource(R.drawable.zymwj);
		}
		return holder.getConvertView();
	}
}
