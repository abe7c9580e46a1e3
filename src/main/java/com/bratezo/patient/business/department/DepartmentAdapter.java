/*
 * Renders each DepartmentBean as a grid cell showing only its department name. Cells are recycled:
 * a new cell is inflated with a ViewHolder stored as its tag, and a reused cell fetches that
 * holder instead of looking up the text view again.
 */
package com.bratezo.patient.business.department;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratezo.patient.R;
import com.bratezo.yilingdoctor.framework.ui.adapter.adapter.YLBaseAdapter;

import java.util.List;

/**
 * Department Adapter
 */
public class DepartmentAdapter extends YLBaseAdapter<DepartmentBean> {

    public DepartmentAdapter(List<DepartmentBean> mList, Context mContext) {
        super(mList, mContext);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflating with a null parent means the item root's layout parameters from XML are
            // not applied against the grid.
            convertView = mInflater.inflate(R.layout.item_department, null);
            holder = new ViewHolder();
            holder.tvName = (TextView) convertView.findViewById(R.id.item_departmentName);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DepartmentBean bean = mList.get(position);
        // The text is set on every call, so a recycled cell never shows the previous department.
        holder.tvName.setText(bean.getDepartmentName());
        return convertView;
    }

    private class ViewHolder {
        private TextView tvName;
    }
}
