/*
 * Shows local image files in a swipeable pager. The file list and starting page come from the
 * launching intent's extras on first start, or from the saved state when the activity is
 * recreated. The page-change listener keeps the position field current, so onSaveInstanceState
 * stores the page the user is actually on. Both onCreate and the listener set the title to the
 * one-based page over the total.
 */
package com.bratezo.yilingdoctor.framework.ui;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.bratezo.yilingdoctor.framework.ui.adapter.ViewHolder;
import com.bratezo.yilingdoctor.framework.ui.view.TouchImageView;
import com.bratezo.yilingdoctor.framework.ui.view.ViewPagerIndicator.ItemPagerAdapter;
import com.bratezo.yilingdoctor.framework.ui.xx.ImageManager;

import java.io.File;
import java.util.ArrayList;

/**
 * 功能：本地图片文件预览（extras：images 为 ArrayList<File>，position 为打开的页），标题 "n/N"
 */
public final class FilePhotoViewActivity extends BaseActivity {

    /**
     * These keys name both the intent extras and the saved-state entries, so one read path in
     * onCreate serves both sources.
     */
    public static final String KEY_IMAGES = "images";
    public static final String KEY_POSITION = "position";

    private ArrayList<File> images;
    /**
     * This is the zero-based page currently shown. The page listener updates it, and it is written
     * out on save.
     */
    private int position;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_POSITION, position);
        outState.putSerializable(KEY_IMAGES, images);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent extras supply the data on first launch. After recreation, the bundle written
        // by onSaveInstanceState does instead, which restores the last viewed page.
        Bundle state = savedInstanceState == null ? getIntent().getExtras() : savedInstanceState;
        images = (ArrayList<File>) state.getSerializable(KEY_IMAGES);
        position = state.getInt(KEY_POSITION, 0);

        final int size = images.size();
        // The title is one-based. For example, position 2 with 5 images gives "3/5".
        setTitle((position % size + 1) + "/" + size);
        ViewPager viewPager = new ViewPager(this);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                FilePhotoViewActivity.this.position = position;
                setTitle((position % size + 1) + "/" + size);
            }
        });
        viewPager.setAdapter(new ItemPagerAdapter<File>(images) {
            @Override
            public View getView(int position, View convertView, ViewGroup container) {
                ViewHolder viewHolder = ViewHolder.getViewHolder(position,
                        R.layout.preview_view_item, convertView, container);
                TouchImageView imageView = viewHolder.getWidgetView(R.id.preview_view_item_image_view);
                viewHolder.getWidgetView(R.id.tupianxiazai).setVisibility(View.GONE);
                // Each File is turned into a file URI string before being handed to ImageManager
                // for loading into the zoomable view.
                ImageManager.displayImage(FilePhotoViewActivity.this,
                        Uri.fromFile(getItem(position)).toString(), imageView);
                return viewHolder.getConvertView();
            }
        });
        // Passing false jumps straight to the starting page without a scroll animation.
        viewPager.setCurrentItem(position, false);
        addContentView(viewPager);
    }
}
