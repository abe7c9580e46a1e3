/*
 * Binds each YixuehuiBean to an item_yixuehui row showing its title, cure rule and upload time.
 * Recycled rows are reused through a ViewHolder kept in the view's tag.
 */
package com.bratezo.patient.business.aishaguan;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratezo.patient.R;
import com.bratezo.yilingdoctor.framework.ui.adapter.adapter.YLBaseAdapter;

import java.util.List;

public class YixuehuiAdapter extends YLBaseAdapter<YixuehuiBean> {

    public YixuehuiAdapter(List<YixuehuiBean> mList, Context context) {
        super(mList, context);
    }
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A row is inflated only when none is recycled. A reused row gets its holder back from the
        // tag set here.
        if (view == null){
            view = mInflater.inflate(R.layout.item_yixuehui, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.title.setText(mList.get(i).getTitle());
        holder.zhize.setText("治则: " + mList.get(i).getCureRule());
        holder.time.setText("上传时间: " + mList.get(i).getCreateTime());
        return view;
    }

    /**
     * Caches the three text views, so findViewById runs only once per inflated row.
     */
    private class ViewHolder{
        TextView title, time, zhize;
        public ViewHolder(View view){
            title = (TextView) view.findViewById(R.id.slgl_yxh_title);
            zhize = (TextView) view.findViewById(R.id.slgl_yxh_zhize);
            time = (TextView) view.findViewById(R.id.slgl_yxh_time);
        }
    }
}
