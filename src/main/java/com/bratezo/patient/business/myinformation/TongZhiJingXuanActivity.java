/*
 * Shows a pull-to-refresh, paged list of picked articles fetched through
 * AccountRequests.getPlatformmessageList, with each row showing an image, a title and a creation
 * time, and opens a tapped article in WebActivity. The PullableListActivity base calls
 * onRefreshOrLoadMore with a page number and size. Its callback parses the reply, replaces the
 * items on REFRESH or appends them otherwise, and then tells the container the request has
 * finished. getView binds rows from the adapter's items, and onItemClick builds the detail URL
 * from the same items.
 */
package com.bratezo.patient.business.myinformation;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.bratezo.patient.R;
import com.bratezo.patient.business.login.LoginActivity;
import com.bratezo.patient.global.web.WebActivity;
import com.bratezo.yilingdoctor.base.util.UIUtil;
import com.bratezo.yilingdoctor.business.common.MyRequestCallBack;
import com.bratezo.yilingdoctor.framework.image.ImageLoadUtil;
import com.bratezo.yilingdoctor.framework.ui.PullableListActivity;
import com.bratezo.yilingdoctor.framework.ui.adapter.ViewHolder;
import com.bratezo.yilingdoctor.framework.ui.pullable.PullableListView;
import com.bratezo.yilingdoctor.framework.ui.pullable.PullableViewContainer;
import com.bratezo.yilingdoctor.framework.ui.pullable.Type;

import java.util.List;

/**
 * 通知>>精选列表
 */
public class TongZhiJingXuanActivity extends PullableListActivity<JingXuanEntity.Data.ArrBean> {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("明医明药精选");
		// Turns off list dividers and makes the list background transparent, so only the row
		// layout and whatever lies behind the list show.
		PullableListView listView = getPullableViewContainer().getPullableView();
		listView.setDividerHeight(0);
		listView.setBackgroundColor(Color.TRANSPARENT);
	}

	@Override
	public void onRefreshOrLoadMore(final PullableViewContainer pullableViewContainer,
			final Type type, final int pageNum, final int pageSize) {
		AccountRequests.getPlatformmessageList(pageNum, pageSize, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				JingXuanEntity entity = MyRequestCallBack.parseJSON(
						responseInfo, JingXuanEntity.class);
				// MyRequestCallBack.onSuccess decides whether the parsed reply is usable; when it
				// returns false, nothing here touches the items or the container.
				if (MyRequestCallBack.onSuccess(entity, TongZhiJingXuanActivity.this,
						pullableViewContainer, type)) {
					JingXuanEntity.Data data = entity.getData();
					// A null data object and a null or empty arr are handled the same way: the
					// container finishes with the empty-list message, and no items are set or
					// added.
					if (data == null) {
						pullableViewContainer.finishRequestWithRefresh(type, true,
								"还没有数据哦～", "还没有数据哦～");
						return;
					}
					List<JingXuanEntity.Data.ArrBean> arr = data.getArr();
					if (arr == null || arr.isEmpty()) {
						pullableViewContainer.finishRequestWithRefresh(type, true,
								"还没有数据哦～", "还没有数据哦～");
						return;
					}
					// REFRESH replaces the whole list with this page, while any other type appends
					// it, so load-more pages build up in request order.
					if (Type.REFRESH == type) {
						setItems(arr);
					}else {
						addAll(arr);
					}
					pullableViewContainer.finishRequestSuccess(type);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				MyRequestCallBack.onFailure(error, msg,
						TongZhiJingXuanActivity.this, pullableViewContainer, type);
			}
		});
	}

	@Override
	protected View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = ViewHolder.getViewHolder
				(position, R.layout.jingxuan_item, convertView, parent);
		JingXuanEntity.Data.ArrBean arrBean = getItem(position);
		if(arrBean != null){
			ImageView imageView = (ImageView) holder.getWidgetView(R.id.jingxuan_img);
			TextView text = (TextView) holder.getWidgetView(R.id.jingxuan_text);
			TextView time = (TextView) holder.getWidgetView(R.id.jingxuan_time);
			// The image is as wide as the screen less a 40-dp margin converted to pixels, and half
			// as tall; h is used as the width. For example, on a 1080-px-wide screen where the
			// margin is 120 px, the image is 960 by 480.
			int w = getResources().getDisplayMetrics().widthPixels;
			int h = w - UIUtil.dp2px(this, 40);
			RelativeLayout.LayoutParams imgparams = new RelativeLayout.LayoutParams(h, h/2);
			imageView.setLayoutParams(imgparams);
			ImageLoadUtil.displayImage(this, arrBean.getPicture(), imageView, R.drawable.my_default_img, R.drawable.my_default_img);
			text.setText(arrBean.getTitle());
			time.setText(arrBean.getCreateTime());
		}
		return holder.getConvertView();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		super.onItemClick(parent, view, position, id);
		// The login token and type=0 are appended with '&', so getDetail must already contain a
		// query part for the resulting URL to be well formed.
		WebActivity.startActivity(this, getItem(position).getTitle(), getItem(position).getDetail()+"&x-auth-token="+LoginActivity.getToken()+"&type=0");
	}
}
