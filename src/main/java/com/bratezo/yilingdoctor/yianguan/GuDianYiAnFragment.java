/*
 * Lists classical case records in a pull-to-refresh list and opens GuDianYiAnDetailActivity for a
 * tapped row. PullableListFragment calls onRefreshOrLoadMore with a page and count; the fragment
 * fetches that page with an empty string argument, replaces the items on refresh or appends them
 * on load-more, and then reports the outcome to the container. Rows show the case name and its
 * source.
 */
package com.bratezo.yilingdoctor.yianguan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.bratezo.patient.R;
import com.bratezo.yilingdoctor.business.common.MyRequestCallBack;
import com.bratezo.yilingdoctor.framework.ui.BaseView;
import com.bratezo.yilingdoctor.framework.ui.PullableListFragment;
import com.bratezo.yilingdoctor.framework.ui.adapter.ViewHolder;
import com.bratezo.yilingdoctor.framework.ui.pullable.PullableViewContainer;
import com.bratezo.yilingdoctor.framework.ui.pullable.Type;
import com.bratezo.yilingdoctor.yianguan.utils.YiAnGuanRequest;
import com.bratezo.yilingdoctor.yianguan.utils.entity.GuDianEntity;

import java.util.List;

public class GuDianYiAnFragment extends PullableListFragment<GuDianEntity.Data.ArrBean>{

	@Override
	protected void onCreateViewLazy(BaseView baseView, Bundle savedInstanceState) {
		// The head view is hidden before the base class builds its views.
		baseView.hideHeadView();
		super.onCreateViewLazy(baseView, savedInstanceState);
	}
	
	
	@Override
	public void onRefreshOrLoadMore(
			final PullableViewContainer pullableViewContainer, final Type type,
			int requestPage, int requestCount) {
		YiAnGuanRequest.getMedicalrecordGuDianList(requestPage, requestCount, "", new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				GuDianEntity entity = MyRequestCallBack.parseJSON(arg0, GuDianEntity.class);
				// Returns early when MyRequestCallBack.onSuccess rejects the parsed entity; the
				// container and type are handed to that helper so it can deal with that outcome.
				if(!MyRequestCallBack.onSuccess(entity, getActivity(), pullableViewContainer, type)){
					return;
				}
				GuDianEntity.Data data = entity.getData();
				// A missing data object and an empty list both end the request with the same
				// empty-state message, for refresh and load-more alike.
				if(data == null) {
					pullableViewContainer.finishRequestWithRefresh(type, true, "目前没有医案", "目前没有医案");
					return;
				}
				List<GuDianEntity.Data.ArrBean> list = data.getArr();
				if(list == null || list.isEmpty()){
					pullableViewContainer.finishRequestWithRefresh(type, true, "目前没有医案", "目前没有医案");
					return;
				}
				
				// Refresh replaces the adapter items, while load-more appends, so page 2 results
				// follow those of page 1.
				if(Type.REFRESH == type){
					setItems(list);
				} else {
					addAll(list);
				}
				pullableViewContainer.finishRequestSuccess(type);
			}
			
			@Override
			public void onFailure(HttpException e, String arg1) {
				MyRequestCallBack.onFailure(e, arg1, getActivity(), pullableViewContainer, type);
			}
		});
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final GuDianEntity.Data.ArrBean arrBean = getItem(position);
		
		ViewHolder vh = ViewHolder.getViewHolder(position, R.layout.gudian_yian_item, convertView, parent);
		convertView = vh.getConvertView();
		
		if(arrBean != null){
			TextView title = (TextView) vh.getWidgetView(R.id.gudian_item_title);
			TextView content = (TextView) vh.getWidgetView(R.id.gudian_item_content);
			title.setText(arrBean.getCaseName());
			content.setText(arrBean.getProvenance());
			// The listener is set on every bind so a recycled row opens the record it now shows,
			// passed whole as a parcelable under the detail screen's TAG key.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), GuDianYiAnDetailActivity.class);
					intent.putExtra(GuDianYiAnDetailActivity.TAG, arrBean);
					startActivity(intent);
				}
			});
		}
			
		return convertView;
	}
}
