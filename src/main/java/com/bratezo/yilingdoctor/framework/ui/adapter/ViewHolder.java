package com.bratezo.yilingdoctor.framework.ui.adapter;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Inflates a layout once and caches its child views by id, so rebinding a row avoids repeated
 * findViewById calls.
 */
public final class ViewHolder {
	private View convertView;
	private SparseArray<View> widgetViews;

	private ViewHolder(int layoutId, ViewGroup parent) {
		LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
		convertView = layoutInflater.inflate(layoutId, parent, false);
		// The holder is stored under the layout id as its tag key. Resource ids are valid keys for
		// setTag(int, Object).
		convertView.setTag(layoutId, this);
		widgetViews = new SparseArray<View>();
	}

	public static ViewHolder getViewHolder(int position, int layoutId,
			View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder(layoutId, parent);
		} else {
			// The convertView must come from the same layout, otherwise no holder is found under
			// this key.
			viewHolder = (ViewHolder) convertView.getTag(layoutId);
		}

		return viewHolder;
	}

	/**
	 * cast the view to a realtype view automatically
	 * 
	 * @param viewId
	 *            the id of the view you want to get
	 * @param <T>
	 *            the real type of the view you want to get
	 * @return the view with viewId.
	 */
	public <T extends View> T getWidgetView(int viewId) {
		// A child that is not found is cached as null, so it is looked up again on the next call.
		View view = widgetViews.get(viewId);
		if (view == null) {
			view = convertView.findViewById(viewId);
			widgetViews.put(viewId, view);
		}
		@SuppressWarnings("unchecked")
		T t = (T) view;
		return t;
	}

	public View getConvertView() {
		return convertView;
	}
}
