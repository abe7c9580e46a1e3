/*
 * A fade-in popup that shows a list in a vertical layout. Row views and the selection result come
 * from the Callback. A click runs the onItemClick hook, then Callback.onResult, then dismisses the
 * popup. The list height is set from UIUtil's measurement of the populated ListView.
 */
package com.bratezo.yilingdoctor.framework.ui.pop;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bratezo.yilingdoctor.base.util.UIUtil;
import com.bratezo.yilingdoctor.framework.ui.adapter.ItemAdapter;

import java.util.List;

/**
 * 单列表的PopupWindow
 */

public class SingleListPopup<T> extends CustomPopup {

	public SingleListPopup(final Activity activity, List<T> contents, final Callback<T> listener) {
		super(activity);
		// With null contents, the constructor returns before any content view is set.
		if (contents == null) {
			return;
		}
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		ListView lv = new ListView(activity);
		// A zero cache colour hint is transparent, so scrolling does not paint a solid colour
		// behind the rows.
		lv.setCacheColorHint(0);
		// DividerHeight
		ColorDrawable cd = new ColorDrawable(Color.parseColor("#d1d1d1"));
		lv.setDivider(cd);
		lv.setDividerHeight(1);
		// adapter
		ItemAdapter<T> adapter = new ItemAdapter<T>(contents) {
			public View getView(int position, View convertView, ViewGroup parent) {
				// getView must return a view, so an empty TextView stands in when there is no
				// listener or it returns null.
				if (listener == null) {
					return new TextView(activity);
				}
				View view = listener.getView(position, convertView, parent);
				if (view == null) {
					return new TextView(activity);
				}
				return view;
			}
		};
		lv.setAdapter(adapter);
		// select
		final ItemAdapter<T> ad = adapter;
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				T item = ad.getItem(position);
				// The subclass hook runs first, then the listener callback; dismiss always
				// follows, even when the listener is null.
				SingleListPopup.this.onItemClick(parent, view, position, item, id);
				if (listener != null) {
					listener.onResult(position, item);
				}
				dismiss();
			}
		});

		// This is measured after the adapter is set, so the height reflects the current rows.
		int totalHeight = UIUtil.getTotalHeightofListView(lv);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, totalHeight);
		layout.addView(lv, lp);
		setContentView(layout);
	}

	/**
	 * Empty by default; subclasses may override it to react to a selection before the popup
	 * closes.
	 */
	protected void onItemClick(AdapterView<?> parent, View view, int position,
			T item, long id) {
	}

	public static interface Callback<T> {
		View getView(int position, View convertView, ViewGroup parent);
		void onResult(int position, T option);
	}

	/**
	 * 进入动画
	 */
	@Override
	protected Animation getInAnimation() {
		AlphaAnimation aa = new AlphaAnimation(0, 1);
		aa.setInterpolator(new AccelerateInterpolator());
		// Fill-after keeps the popup fully opaque once the 300 ms fade-in ends.
		aa.setFillAfter(true);
		aa.setDuration(300);
		return aa;
	}

	/**
	 * 退出动画
	 */
	@Override
	protected Animation getOutAnimation() {
		AlphaAnimation aa = new AlphaAnimation(1, 0);
		aa.setInterpolator(new DecelerateInterpolator());
		aa.setDuration(300);
		return aa;
	}
}
