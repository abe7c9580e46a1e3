/*
 * Shows a swipeable list of images in a ViewPager, starting at a given index and keeping an
 * "index/total" title in sync with the current page. The list, start position and a type mode come
 * from the intent, or from saved state after recreation, and all three are saved again in
 * onSaveInstanceState. Type 1 treats each string as a drawable resource id. Type 2 loads it
 * through ImageManager and shows a button that saves the shown image to the system gallery. Any
 * other type just loads it.
 */
package com.bratezo.yilingdoctor.framework.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tandong.swichlayout.SwitchLayout;
import com.bratezo.yilingdoctor.framework.ui.adapter.ViewHolder;
import com.bratezo.yilingdoctor.framework.ui.toast.CustomToast;
import com.bratezo.yilingdoctor.framework.ui.view.TouchImageView;
import com.bratezo.yilingdoctor.framework.ui.view.ViewPagerIndicator.ItemPagerAdapter;
import com.bratezo.yilingdoctor.framework.ui.xx.ImageManager;

import java.util.ArrayList;

/**
 * 功能：图片预览
 */
public final class UriPhotoViewActivity extends BaseActivity {

    public static final String KEY_IMAGES = "images";
    public static final String KEY_POSITION = "position";
    public static final String KEY_TYPE = "type";
    private ArrayList<String> images;
    /**
     * position is updated on every page change, so a recreated activity reopens on the page last
     * viewed.
     */
    private int position, type;

    @Override
    protected void onSaveInstanceState(Bundle outState) {//不要忘记系统内部的状态
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_TYPE, type);
        outState.putInt(KEY_POSITION, position);
        outState.putSerializable(KEY_IMAGES, images);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState == null) {
            images = (ArrayList<String>) getIntent().getSerializableExtra(KEY_IMAGES);
            position = getIntent().getIntExtra(KEY_POSITION, 0);
            type = getIntent().getIntExtra(KEY_TYPE, 0);
        } else {
            images = (ArrayList<String>) savedInstanceState.getSerializable(KEY_IMAGES);
            position = savedInstanceState.getInt(KEY_POSITION, 0);
            type = savedInstanceState.getInt(KEY_TYPE, 0);
        }

        // The title is one-based: position 0 of 4 images shows "1/4".
        setTitle((position + 1) + "/" + images.size());
        ViewPager viewPager = new ViewPager(this);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                UriPhotoViewActivity.this.position = position;
                int size = images.size();
                // The page index is taken modulo the list size before adding 1; with 4 images,
                // page 2 shows "3/4".
                UriPhotoViewActivity.this.setTitle((position % size + 1) + "/" + size);
            }
        });
        viewPager.setAdapter(new ItemPagerAdapter<String>(images) {
            @Override
            public View getView(final int position, View convertView, ViewGroup container) {
                // Views are recycled through the holder, so the save button's visibility is reset
                // to GONE on every bind and turned back on only for type 2.
                ViewHolder viewHolder = ViewHolder.getViewHolder(position,
                        R.layout.preview_view_item, convertView, container);
                final TouchImageView imageView = viewHolder
                        .getWidgetView(R.id.preview_view_item_image_view);


                final ImageView tupianxiazai = viewHolder.getWidgetView(R.id.tupianxiazai);
                tupianxiazai.setVisibility(View.GONE);
                if (UriPhotoViewActivity.this.type == 1) {
                    // In this mode each string must parse as an integer; a non-numeric entry makes
                    // parseInt throw a NumberFormatException.
                    Integer des = Integer.parseInt(getItem(position));
                    imageView.setImageResource(des);
                } else if (UriPhotoViewActivity.this.type == 2) {
                    tupianxiazai.setVisibility(View.VISIBLE);
                    tupianxiazai.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            saveImage(imageView);
                        }
                    });
                    ImageManager.displayImage(UriPhotoViewActivity.this, getItem(position), imageView);
                } else {
                    ImageManager.displayImage(UriPhotoViewActivity.this, getItem(position), imageView);
                }
                return viewHolder.getConvertView();
            }
        });
        // The start page is set after the adapter, since the pager only moves to an item once it
        // has pages.
        viewPager.setCurrentItem(position, true);
        addContentView(viewPager);

        SwitchLayout.get3DRotateFromLeft(this, false, null);
    }

    //保存图片到系统相册
    private void saveImage(ImageView imageView) {
        imageView.setDrawingCacheEnabled(true);
        Bitmap bitmap = imageView.getDrawingCache();
        String savedUri = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "title", "description");
        if (savedUri != null) {
            CustomToast.makeText(this, "保存成功", 1000L).show();
        }
        // The cache is turned off only after the insert, so the bitmap is still held while it is
        // written.
        imageView.setDrawingCacheEnabled(false);
    }

}
