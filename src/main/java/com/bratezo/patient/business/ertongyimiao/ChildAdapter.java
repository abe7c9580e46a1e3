/*
 * Builds one row per ChildBean and turns a press on its delete text into an event bus post. The
 * adapter removes nothing itself, so the list changes only where that event is handled.
 */
package com.bratezo.patient.business.ertongyimiao;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratezo.patient.R;
import com.bratezo.patient.business.ertongyimiao.entity.ChildBean;
import com.bratezo.patient.framwork.eventbus.EventBusManager;
import com.bratezo.patient.framwork.eventbus.EventType;
import com.bratezo.yilingdoctor.framework.ui.adapter.adapter.YLBaseAdapter;

import java.util.List;

/**
 * Rows of the followed children: name, birthday and 删除, which posts YIMIAO_DEL with the child
 * (data1) and its row position (data2).
 */
public class ChildAdapter extends YLBaseAdapter<ChildBean> {

    public ChildAdapter(List<ChildBean> list, Context context) {
        super(list, context);
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            view = mInflater.inflate(R.layout.item_child, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final ChildBean bean = mList.get(position);
        holder.name.setText(bean.getName());
        holder.birthday.setText("出生日期: " + bean.getBirthday());
        // A new listener is set on every call and replaces the one from the row's earlier item, so
        // a reused row never posts a stale child.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the bean itself together with the index it had when this row was bound.
                EventBusManager.getInstance().post(EventType.YIMIAO_DEL, bean, position);
            }
        });
        return view;
    }

    private static class ViewHolder {
        TextView name, birthday, delete;

        ViewHolder(View view) {
            name = (TextView) view.findViewById(R.id.child_item_name);
            birthday = (TextView) view.findViewById(R.id.child_item_birthday);
            delete = (TextView) view.findViewById(R.id.child_item_delete);
        }
    }
}
