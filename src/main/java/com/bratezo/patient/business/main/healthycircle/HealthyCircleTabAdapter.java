/*
 * Renders the tabs as plain TextViews built in code, one per entry in a list shared with the
 * hosting fragment. Each bind sets the text and spacing, a divider drawable on every tab but the
 * last, and a color chosen from the tab's select flag. A tap reports the bound position to the
 * listener, which changes the flags and calls notifyDataSetChanged.
 */
package com.bratezo.patient.business.main.healthycircle;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.qqtheme.framework.util.ScreenUtils;

import com.bratezo.patient.R;

import java.util.List;

/**
 * 健康圈标签适配器
 * 
 */
public class HealthyCircleTabAdapter extends RecyclerView.Adapter<HealthyCircleTabAdapter.HealthyCircleTabViewHolder> {
	private Context mContext;
	/**
	 * The same list object the host keeps, so flags changed there show up after a refresh.
	 */
	private List<HealthyCircleTabBean> mList;
	private OnTabClickListener mOnTabClickListener;

	public HealthyCircleTabAdapter(Context context, List<HealthyCircleTabBean> list, OnTabClickListener listener) {
		mContext = context;
		mList = list;
		mOnTabClickListener = listener;
	}

	@Override
	public HealthyCircleTabViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
		// There is no layout file: each row is a bare TextView, which the holder casts back.
		TextView view = new TextView(mContext);
		view.setTextColor(mContext.getResources().getColor(R.color.slt_tab_healthycircle));
		view.setGravity(Gravity.CENTER);
		// Width follows the tab name and height fills the strip.
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
		view.setTextSize(17);
		return new HealthyCircleTabViewHolder(view);
	}

	@Override
	public void onBindViewHolder(HealthyCircleTabViewHolder holder, final int position) {
		HealthyCircleTabBean bean = mList.get(position);
		holder.tabView.setText(bean.getName());
		holder.tabView.setTag(bean.getId());

		// Density may be fractional (such as 1.5 or 0.75), so spacing is scaled as a float and
		// rounded to whole pixels.
		float d = ScreenUtils.density(mContext);
		int p10 = Math.round(10 * d);
		int p20 = Math.round(20 * d);
		// The last tab gets equal side padding and no divider. Every other tab carries a divider
		// on its right, 20dp from the text, and has no right padding. Both branches set the
		// drawables and the padding because views are recycled between positions. For example,
		// density 1.5 gives p10=15px and p20=30px.
		if (position == mList.size() - 1) {
			holder.tabView.setPadding(p20, p10, p20, p10);
			holder.tabView.setCompoundDrawables(null, null, null, null);
			holder.tabView.setCompoundDrawablePadding(0);
		} else {
			holder.tabView.setPadding(p20, p10, 0, p10);
			Drawable drawable = mContext.getResources().getDrawable(R.drawable.shape_bg_c3_width_1);
			// A compound drawable needs bounds before setCompoundDrawables, so its minimum width
			// and height are used.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			holder.tabView.setCompoundDrawables(null, null, drawable, null);
			holder.tabView.setCompoundDrawablePadding(p20);
			holder.tabView.setPadding(p20, p10, 0, p10);
		}

		// This color replaces the one set when the view was created.
		if (bean.isSelect()) {
			holder.tabView.setTextColor(mContext.getResources().getColor(R.color.app_title));
		} else {
			holder.tabView.setTextColor(mContext.getResources().getColor(R.color.c3));
		}

		holder.tabView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reports the position captured at this bind.
				mOnTabClickListener.onTabsClick(position);
			}
		});
	}

	@Override
	public int getItemCount() {
		return mList.size();
	}

	public class HealthyCircleTabViewHolder extends RecyclerView.ViewHolder {
		TextView tabView;

		public HealthyCircleTabViewHolder(View itemView) {
			super(itemView);
			tabView = (TextView) itemView;
		}
	}

	/**
	 * The host implements this to change the selection and move the pager.
	 */
	public interface OnTabClickListener {
		public void onTabsClick(int position);
	}
}
