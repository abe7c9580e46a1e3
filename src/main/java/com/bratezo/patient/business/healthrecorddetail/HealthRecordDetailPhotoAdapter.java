/*
 * Supplies square photo tiles for a health record, either read-only or in an edit mode that adds a
 * trailing add-photo tile and a delete badge on each photo. Tile size is computed once in the
 * constructor and shared by every tile. The delete badge only posts DELETE_PHOTO with the tile
 * position on the event bus, so whoever owns the list must remove the entry and refresh the
 * adapter.
 */
package com.bratezo.patient.business.healthrecorddetail;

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

public class HealthRecordDetailPhotoAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<String> mList;
	private FrameLayout.LayoutParams mImgParams;
	private boolean mIsEdit = false;

	public HealthRecordDetailPhotoAdapter(Context context, List<String> list, boolean isEdit) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mList = list;
		mIsEdit = isEdit;
		// Two tiles per row with 80dp of total margin: on a 1080px-wide screen at density 3, (1080
		// - 240) / 2 gives 420px square tiles.
		int imgWidth = (Environment.getInstance().getScreenWidth() - (int) (Environment.getInstance()
			.getScreenDensity() * 80)) / 2;
		mImgParams = new FrameLayout.LayoutParams(imgWidth, imgWidth);
	}

	@Override
	public int getCount() {
		// In edit mode one add tile follows the photos while fewer than 7 exist: 6 photos give 7
		// tiles, and 7 photos give 7 tiles with no add tile.
		if (mIsEdit) {
			if (mList.size() < 7)
				return mList.size() + 1;
			else
				return mList.size();
		} else {
			return mList.size();
		}

	}

	@Override
	public Object getItem(int position) {
		// Positions past the list, such as the add tile, yield null.
		if (mList.size() - 1 >= position)
			return mList.get(position);
		else
			return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Each call inflates a new row and ignores convertView, so no row is recycled.
		View itemView = mInflater.inflate(R.layout.item_photos, null);
		holder = new ViewHolder();
		holder.initView(itemView);
		int listSize = mList.size();
		if (mIsEdit) {
			if (listSize > position) {
				ImageManager.displayImage(mContext, mList.get(position), holder.ivPhoto);
				holder.ivDelete.setVisibility(View.VISIBLE);
				holder.ivDelete.setImageResource(R.drawable.ic_delete_photo_blue);
			} else {
				holder.ivDelete.setVisibility(View.GONE);
				holder.ivPhoto.setImageResource(R.drawable.ic_default_add_img);
			}
		} else {
			holder.ivDelete.setVisibility(View.GONE);
			ImageManager.displayImage(mContext, mList.get(position), holder.ivPhoto);
		}
		holder.ivDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				EventBusManager.getInstance().post(EventType.DELETE_PHOTO, position);
			}
		});
		return itemView;
	}

	class ViewHolder {
		private ImageView ivPhoto;
		private ImageView ivDelete;

		public void initView(View v) {
			ivPhoto = (ImageView) v.findViewById(R.id.item_photo);
			ivDelete = (ImageView) v.findViewById(R.id.item_delete);
			ivPhoto.setLayoutParams(mImgParams);
		}
	}
}
