/*
 * Lists either classical or famous-doctor case records, chosen by an int argument, in a
 * pull-to-refresh list. The argument is read in onCreate and sent with each page request, so the
 * host must call setArguments before the fragment is created. Responses are handled like the
 * classical list: empty data ends with an empty-state message, refresh replaces items, load-more
 * appends. Tapping a row opens YianDetailActivity with the record's id.
 */
package com.bratezo.yilingdoctor.yianguan;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.bratezo.patient.R;
import com.bratezo.patient.business.yiandetail.YianDetailActivity;
import com.bratezo.yilingdoctor.business.common.MyRequestCallBack;
import com.bratezo.yilingdoctor.framework.ui.BaseView;
import com.bratezo.yilingdoctor.framework.ui.PullableListFragment;
import com.bratezo.yilingdoctor.framework.ui.adapter.ViewHolder;
import com.bratezo.yilingdoctor.framework.ui.pullable.PullableListView;
import com.bratezo.yilingdoctor.framework.ui.pullable.PullableViewContainer;
import com.bratezo.yilingdoctor.framework.ui.pullable.Type;
import com.bratezo.yilingdoctor.yianguan.utils.YiAnGuanRequest;
import com.bratezo.yilingdoctor.yianguan.utils.entity.JingDianMingYiEntity;

import java.util.List;

public class JingDianMingYiYianFragment extends PullableListFragment<JingDianMingYiEntity.Data.ArrBean> {
	/**
	 * 0，经典；1，名医
	 */
	public static final String INTENT_INT_INDEX = "intent_int_index";
	/**
	 * Category sent with every request, 0 for classic and 1 for famous doctor; it holds 0 until
	 * onCreate reads the arguments.
	 */
	private int index = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() must be non-null here; a Bundle without the key yields 0, the classic
		// list.
		index = getArguments().getInt(INTENT_INT_INDEX);
	}
	
	@Override
	public BaseView onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The list is styled once super.onCreateView has run, with a 1-pixel divider and a
		// transparent background.
		BaseView baseView = super.onCreateView(inflater, container, savedInstanceState).hideHeadView();
		PullableListView pullableListView = this.getPullableViewContainer().getPullableView();
		pullableListView.setDividerHeight(1);
		pullableListView.setBackgroundColor(Color.TRANSPARENT);
		return baseView;
	}

	@Override
	public void onRefreshOrLoadMore(
			final PullableViewContainer pullableViewContainer, final Type type,
			int requestPage, int requestCount) {
		// Sends the page, page size, the category index and an empty string.
		YiAnGuanRequest.getMedicalrecordList(requestPage, requestCount, index, "", new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				JingDianMingYiEntity entity = MyRequestCallBack.parseJSON(arg0, JingDianMingYiEntity.class);
				if(!MyRequestCallBack.onSuccess(entity, getActivity(), pullableViewContainer, type)){
					return;
				}
				JingDianMingYiEntity.Data data = entity.getData();
				// Null data or an empty list ends the request with the empty-state message on both
				// refresh and load-more.
				if(data == null) {
					pullableViewContainer.finishRequestWithRefresh(type, true, "目前没有医案", "目前没有医案");
					return;
				}
				List<JingDianMingYiEntity.Data.ArrBean> list = data.getArr();
				if(list == null || list.isEmpty()){
					pullableViewContainer.finishRequestWithRefresh(type, true, "目前没有医案", "目前没有医案");
					return;
				}
				
				// Refresh replaces the items and load-more appends them after those already shown.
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
		final JingDianMingYiEntity.Data.ArrBean arrBean = getItem(position);
		
		ViewHolder vh = ViewHolder.getViewHolder(position, R.layout.item_yiandianli, convertView, parent);
		convertView = vh.getConvertView();
		
		if(arrBean != null){
			TextView title = (TextView) vh.getWidgetView(R.id.yian_title);
			TextView patientName = (TextView) vh.getWidgetView(R.id.yian_name);
			TextView treatTime = (TextView) vh.getWidgetView(R.id.yian_zhiliaoshijian);
			TextView createTime = (TextView) vh.getWidgetView(R.id.yian_shangchuanshijian);
			TextView age = (TextView) vh.getWidgetView(R.id.yian_age);
			TextView sex = (TextView) vh.getWidgetView(R.id.yian_sex);
			
			title.setText(arrBean.getTitle());
			treatTime.setText("治疗时间:"+arrBean.getTreatTime());
			createTime.setText("上传时间:"+arrBean.getCreateTime());
			// Masks the patient name to its first character plus two asterisks, so a
			// three-character name shows as its first character followed by **; a null or empty
			// name leaves only the label.
			patientName.setText("患者姓名:"+(!TextUtils.isEmpty(arrBean.getPatientName()) && arrBean.getPatientName().length()> 0 ? arrBean.getPatientName().substring(0, 1)+"**" : ""));
			age.setText("年龄:"+arrBean.getAge());
			sex.setText("性别:"+arrBean.getSex());
			// Rebinding the listener on each call keeps a recycled row opening the record it
			// shows; only the id is passed.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					YianDetailActivity.startActivity(getActivity(), arrBean.getId());
				}
			});
		}
			
		return convertView;
	}
}
