/*
 * Shows each ArrBean as one checkbox row, with its category name as the label and its isSelect
 * value as the tick. A click sends the row position to the MfgGongxiaoSelect passed to the
 * constructor. The tick is set again from isSelect on every getView, so a click only lasts if the
 * listener updates the item.
 */
package com.bratezo.yilingdoctor.square.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.bratezo.patient.R;
import com.bratezo.yilingdoctor.framework.ui.adapter.ItemAdapter;
import com.bratezo.yilingdoctor.framework.ui.adapter.ViewHolder;
import com.bratezo.yilingdoctor.square.entity.MfgGongXiaoEntity;

import java.util.List;

public class MfgAdapter extends ItemAdapter<MfgGongXiaoEntity.Data.ArrBean> {

	private Context context;
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MfgGongXiaoEntity.Data.ArrBean itemAt = getItem(position);
		ViewHolder viewHolder = ViewHolder.getViewHolder(position, R.layout.search_detail_item, convertView, parent);
		if (itemAt != null) {
			CheckBox gongxiao = (CheckBox) viewHolder.getWidgetView(R.id.search_detail_name);
			gongxiao.setText(itemAt.getCategoryName());
			// Recycled rows would otherwise keep the tick of the row they last showed, so the
			// state is always taken from the item.
			gongxiao.setChecked(itemAt.isSelect());
			gongxiao.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// position is the final getView argument, so the listener gets this row's
					// index in the adapter's list.
					select.onSelect(position);
				}
			});
		}
		return viewHolder.getConvertView();
	}
	public MfgAdapter(Context context, MfgGongxiaoSelect select,
			List<MfgGongXiaoEntity.Data.ArrBean> list) {
		super(list);
		this.context = context;
		this.select = select;
	}
	
	
	private MfgGongxiaoSelect select;
	
	/**
	 * Callback for a row click; it receives only the index, and the caller looks up the item
	 * itself.
	 */
	public interface MfgGongxiaoSelect{
		public void onSelect(int position);
	}

}
