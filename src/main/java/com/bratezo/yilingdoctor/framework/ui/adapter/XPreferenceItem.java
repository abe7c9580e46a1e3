/*
 * Base for the rows of a preference-style list. Each item carries an id and two group-position
 * flags, which subclasses read to decide which dividers to show.
 */
package com.bratezo.yilingdoctor.framework.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

public abstract class XPreferenceItem {

	private boolean isGroupFirst = true;

	private boolean isGroupLast = true;

	private int id;

	public XPreferenceItem(int id, boolean isGroupFirst, boolean isGroupLast) {
		this.id = id;
		this.isGroupFirst = isGroupFirst;
		this.isGroupLast = isGroupLast;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public boolean isGroupLast() {
		return isGroupLast;
	}

	public void setGroupLast(boolean isGroupLast) {
		this.isGroupLast = isGroupLast;
	}

	public boolean isGroupFirst() {
		return isGroupFirst;
	}

	public void setGroupFirst(boolean isGroupFirst) {
		this.isGroupFirst = isGroupFirst;
	}

	/**
	 * convertView is either null or a view an earlier call returned. The shown subclasses pass it
	 * to ViewHolder.getViewHolder, which inflates a new view only when it is null.
	 */
	public abstract View getView(int position, View convertView,
			ViewGroup parent);

}
