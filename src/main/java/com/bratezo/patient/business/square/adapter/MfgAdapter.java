/*
 * Binds a list of MfgGongXiaoEntity.Data.ArrBean items into rows built from the search_detail_item
 * layout, showing each item's category name. The list goes to the ItemAdapter superclass, getView
 * reads items back from it by position, and a tap on the name is passed to the MfgGongxiaoSelect
 * callback given at construction.
 */
package com.bratezo.patient.business.square.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratezo.patient.R;
import com.bratezo.patient.business.square.entity.MfgGongXiaoEntity;
import com.bratezo.yilingdoctor.framework.ui.adapter.ItemAdapter;
import com.bratezo.yilingdoctor.framework.ui.adapter.ViewHolder;

import java.util.List;

public class MfgAdapter extends ItemAdapter<MfgGongXiaoEntity.Data.ArrBean> {


    private Context context;
    private MfgGongxiaoSelect select;

    public MfgAdapter(Context context, MfgGongxiaoSelect select, List<MfgGongXiaoEntity.Data.ArrBean > list) {
        super(list);
        this.context = context;
        this.select = select;
    }

    /**
     * The caller gets only the row position, so it must index into the same list it gave the
     * adapter.
     */
    public interface MfgGongxiaoSelect{
        void onSelect(int position);
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MfgGongXiaoEntity.Data.ArrBean entity = getItem(position);
        ViewHolder holder = ViewHolder.getViewHolder(position,R.layout.search_detail_item, convertView, parent);
        // For a null item the row gets no text or listener here.
        if (entity != null) {
            TextView textview = (TextView) holder.getWidgetView(R.id.search_detail_name);
            textview.setText(entity.getCategoryName());

            // A fresh listener is set on every bind, so a reused row reports the position it now
            // shows, captured through the final parameter.
            textview.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    select.onSelect(position);
                }
            });
        }
        return holder.getConvertView();
    }
}
