/*
 * Shows one row per AddressBean with its name and a check mark that appears only for a selected
 * bean. Rows are reused through a ViewHolder kept in the view's tag.
 */
package com.bratezo.patient.business.editaddress;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratezo.patient.R;
import com.bratezo.yilingdoctor.framework.ui.adapter.adapter.YLBaseAdapter;

import java.util.List;

/**
 * Rows of region, nationality or occupation names; the selected one shows a check mark.
 */
public class SelectAddressAdapter extends YLBaseAdapter<AddressBean> {

    public SelectAddressAdapter(List<AddressBean> list, Context context) {
        super(list, context);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            view = mInflater.inflate(R.layout.item_select_address, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        AddressBean bean = mList.get(position);
        holder.name.setText(bean.getName());
        // Set both ways on every call, because a reused row may still show an earlier item's
        // check. The adapter only reads select, so a selection change has to be made on the beans
        // themselves.
        holder.check.setVisibility(bean.isSelect() ? View.VISIBLE : View.GONE);
        return view;
    }

    private static class ViewHolder {
        TextView name, check;

        ViewHolder(View view) {
            name = (TextView) view.findViewById(R.id.selectAddress_item_name);
            check = (TextView) view.findViewById(R.id.selectAddress_item_check);
        }
    }
}
