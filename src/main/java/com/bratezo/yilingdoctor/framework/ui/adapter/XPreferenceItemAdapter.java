/*
 * Supplies list rows for preference items, letting each item build its own row view, and assigns
 * view types from a position-to-type table that is rebuilt whenever a list arrives through the
 * constructor or setItems.
 */
package com.bratezo.yilingdoctor.framework.ui.adapter;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class XPreferenceItemAdapter extends ItemAdapter<XPreferenceItem>{

	private int typeCount = 1;
	private SparseIntArray typeMap = new SparseIntArray();
	
	public XPreferenceItemAdapter(List<XPreferenceItem> children) {
		super(children);
		count(children);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getItem(position).getView(position, convertView, parent);
	}
	
	@Override
	public void setItems(List<XPreferenceItem> items) {
		super.setItems(items);
		count(items);
	}
	
	@Override
	public int getViewTypeCount() {
		return typeCount;
	}
	
	@Override
	public int getItemViewType(int position) {
		return typeMap.get(position);
	}
	
	/**
	 * Walks the items in order, maps each position to the number of class names recorded so far,
	 * then records that name, so position i gets type i. With three items the table holds 0 to 0,
	 * 1 to 1 and 2 to 2, and typeCount becomes 3. A null list leaves the table and count
	 * unchanged.
	 */
	private void count(List<XPreferenceItem> items){
		if (items == null) return;
		int size = items.size();
		ArrayList<String> list = new ArrayList<String>(size);
		
		for (int position = 0; position < size; ++position) {
			XPreferenceItem item = items.get(position);
			String className = item.getClass().toString();
			
			for (String name : list) {
				if (className.equals(name)) {
					break;
				}
			}
			
			typeMap.put(position, list.size());
			list.add(className);
		}
		
		typeCount = list.size();
	}
}
