/*
 * Builds grid cells that each load one picture from the address at their position. The list is
 * kept by the adapter itself as well as passed to the base ItemAdapter.
 */
package com.bratezo.yilingdoctor.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bratezo.yilingdoctor.R;
import com.bratezo.yilingdoctor.framework.image.ImageLoadUtil;
import com.bratezo.yilingdoctor.framework.ui.adapter.ItemAdapter;
import com.bratezo.yilingdoctor.framework.ui.adapter.ViewHolder;

import java.util.List;

/**
 * Grid cells of pictures given by their addresses, with default_img while loading or on failure.
 */
public class ImgAdapter extends ItemAdapter<String> {

    /**
     * The same list object goes to super, so both see any changes made to it.
     */
    private final List<String> mUrls;

    public ImgAdapter(List<String> urls) {
        super(urls);
        mUrls = urls;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = ViewHolder.getViewHolder(position, R.layout.item_jingluo_img, convertView, parent);
        ImageView img = (ImageView) viewHolder.getWidgetView(R.id.jingluo_img);
        // The parent's context is used because the adapter keeps no context of its own.
        ImageLoadUtil.displayImage(parent.getContext(), mUrls.get(position), img, R.drawable.default_img, R.drawable.default_img);
        return viewHolder.getConvertView();
    }
}
