/*
 * Backs a photo grid in which each path in the list becomes an image tile with a delete button,
 * and one trailing add tile appears while the list holds fewer photos than the limit. The tile
 * size is computed once in the constructor from the screen width and the column count, and every
 * tile shares it. A tap on delete only posts DELETE_PHOTO with the tile position to the event bus.
 * The adapter never changes the list itself, so the event's handler must edit the list and call
 * notifyDataSetChanged.
 */
package com.bratezo.patient.framwork.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bratezo.patient.R;
import com.bratezo.patient.framwork.eventbus.EventBusManager;
import com.bratezo.patient.framwork.eventbus.EventType;
import com.bratezo.yilingdoctor.base.util.Environment;
import com.bratezo.yilingdoctor.framework.ui.xx.ImageManager;

import java.util.List;

/******************
 * ClassName: IAddPhotoAdapter <br/>
 * 功能说明：图片显示adapter.
 ******************/
public class IAddPhotoAdapter extends BaseAdapter {
    private List<String> mList;
    private Context mContext;
    private int mPhotoTotal;
    private LayoutInflater mInflater;

    private int mColuems;
    /**
     * Shared square size for every photo tile. It is set only when the column count is 2 or 3, and
     * any other count leaves it null.
     */
    private FrameLayout.LayoutParams mImgParams;

    public IAddPhotoAdapter(Context context, List<String> list, int photoTotal, int columns) {
        mContext = context;
        mList = list;
        mPhotoTotal = photoTotal;
        mColuems = columns;
        mInflater = LayoutInflater.from(context);

        final int width = Environment.getInstance().getScreenWidth();
        if (columns == 2) {

            // Example for 2 columns with width 1080 and density 3: 1080 minus 180 is 900, and 900
            // divided by 2 gives 450 px square tiles.
            int screenWidth = width - (int) (60 * Environment.getInstance().getScreenDensity());
            screenWidth = screenWidth / 2;
            mImgParams = new FrameLayout.LayoutParams(screenWidth, screenWidth);
        } else if (columns == 3) {
            // Example for 3 columns with the same screen: 1080 minus 120 is 960, and 960 divided
            // by 3 gives 320 px tiles.
            int screenWidth = width - (int) (40 * Environment.getInstance().getScreenDensity());
            screenWidth = screenWidth / 3;
            mImgParams = new FrameLayout.LayoutParams(screenWidth, screenWidth);
        }
    }

    @Override
    public int getCount() {


        // With a limit of 9, four photos give 5 tiles (four photos and the add tile), while nine
        // photos give 9 tiles and no add tile. A list longer than the limit is capped at the
        // limit.
        int size = mList.size();
        if (size < mPhotoTotal) {

            return size + 1;

        }
        return mPhotoTotal;
    }

    @Override
    public Object getItem(int position) {
        // The add tile sits past the list's end, so it yields null instead of a path.
        if (mList.size() - 1 >= position) {
            return mList.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh view is inflated on every call and convertView is ignored, so the holder is
        // rebuilt each time rather than cached on the view.
        convertView = mInflater.inflate(R.layout.item_photos, null);
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.initView(convertView);


        // Positions inside the list show a photo, and the single extra position shows the add
        // placeholder.
        if (mList.size() > position) {

            String imagePathLocal = mList.get(position);

            ImageManager.displayImage(mContext, imagePathLocal, viewHolder.ivPhoto);

            viewHolder.ivDelete.setVisibility(View.VISIBLE);

        } else {
            viewHolder.ivDelete.setVisibility(View.GONE);
            ImageManager.displayImage(mContext, R.drawable.ic_default_add_img, viewHolder.ivPhoto);
        }


        // The listener is attached on both branches, but it is unreachable on the add tile because
        // that button is hidden.
        viewHolder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBusManager.getInstance().post(EventType.DELETE_PHOTO, position);
            }
        });

        return convertView;
    }

    /**
     * Looks up the photo and delete views of one tile and applies the shared tile size to the
     * photo.
     */
    class ViewHolder {

        private ImageView ivPhoto;
        private ImageView ivDelete;

        public void initView(View view) {
            ivPhoto = (ImageView) view.findViewById(R.id.item_photo);
            ivDelete = (ImageView) view.findViewById(R.id.item_delete);

            ivPhoto.setLayoutParams(mImgParams);

        }

    }
}
