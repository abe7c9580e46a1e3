/*
 * Shows one tab of the appointment list as a pull-to-refresh list. onCreate reads the tab index
 * from the fragment arguments. onRefreshOrLoadMore sends that index, with the page number and
 * size, to MyServiceRequest.getAppointmentList and fills the list from the parsed MyServiceEntity.
 * getView then binds each row and shows the follow-up or cancellation fields only for the tab that
 * the index selects. The index is set once and is shared by the request and the row binding.
 */
package com.bratezo.yilingdoctor.myservice.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.bratezo.yilingdoctor.myservice.entity.MyServiceEntity;
import com.bratezo.yilingdoctor.myservice.request.MyServiceRequest;

import java.util.List;

public class MyServiceFragment extends PullableListFragment<MyServiceEntity.Data.ArrBean> {
	public static final String INTENT_INT_INDEX = "intent_int_index";
	/**
	 * Fixed for the life of the fragment: 0, 1 or 2 as passed by MyServiceMainActivity. It is used
	 * both as the isService request value and to choose which row fields appear.
	 */
	private int index;// 标签页序号

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments must be set before the fragment is created, as
		// MyServiceMainActivity.getFragmentForPage does.
		Bundle bundle = getArguments();
		index = bundle.getInt(INTENT_INT_INDEX);

	}

	@Override
	protected void onCreateViewLazy(BaseView baseView, Bundle savedInstanceState) {
		baseView.hideHeadView();
		super.onCreateViewLazy(baseView, savedInstanceState);
	}

	// 我的患者列表加载更多，或刷新加载
	@Override
	public void onRefreshOrLoadMore(final PullableViewContainer pullableViewContainer, final Type type, int pageNum,
			int pageSize) {
		// The page number and size come from the pullable container, and the index goes out as the
		// isService field.
		MyServiceRequest.getAppointmentList(pageNum, pageSize, index, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				MyServiceEntity entity = MyRequestCallBack.parseJSON(responseInfo, MyServiceEntity.class);
				// Rows are changed only when MyRequestCallBack.onSuccess accepts the parsed
				// entity; otherwise nothing else in this callback runs.
				if (MyRequestCallBack.onSuccess(entity, getActivity(), pullableViewContainer, type)) {
					MyServiceEntity.Data data = entity.getData();
					// A missing data object and an empty row list end the request the same way,
					// with the no-patients message. This check comes before the refresh/load-more
					// branch, so an empty load-more page also ends here without setItems or addAll
					// being called.
					if (data == null) {
						pullableViewContainer.finishRequestWithRefresh(type, true, "您还没有患者哦～",
								"您还没有患者哦～");
						return;
					}
					List<MyServiceEntity.Data.ArrBean> arrBean = data.getArr();
					if (arrBean == null || arrBean.isEmpty()) {
						pullableViewContainer.finishRequestWithRefresh(type, true, "您还没有患者哦～",
								"您还没有患者哦～");
						return;
					}
					// A refresh replaces the whole list with the returned page, while a load-more
					// appends to it, so page 2 rows go after page 1 rows.
					if (Type.REFRESH == type) {
						setItems(arrBean);
					} else {
						addAll(arrBean);
					}
					pullableViewContainer.finishRequestSuccess(type);
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// Failures go to the shared handler together with the container and the type of
				// the pending request.
				MyRequestCallBack.onFailure(error, msg, getActivity(), pullableViewContainer, type);
			}
		});
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		MyServiceEntity.Data.ArrBean item = getItem(i);
		ViewHolder viewHolder = ViewHolder.getViewHolder(i, R.layout.my_service_item, view, viewGroup);
		if (item != null) {
			TextView name = (TextView) viewHolder.getWidgetView(R.id.service_item_name);
			ImageView serviceImage = (ImageView) viewHolder.getWidgetView(R.id.service_item_image);
			TextView serviceTime = (TextView) viewHolder.getWidgetView(R.id.service_item_time);
			TextView serviceProject = (TextView) viewHolder.getWidgetView(R.id.service_item_project);
			TextView serviceIsFollow = (TextView) viewHolder.getWidgetView(R.id.service_item_suifang);
			TextView serviceCancelReason = (TextView) viewHolder.getWidgetView(R.id.service_item_quxiaoyuanyin);
			RelativeLayout suifangLayout = (RelativeLayout) viewHolder.getWidgetView(R.id.service_item_suifang_layout);
			// Both optional areas are hidden on every bind and are shown again only by the branch
			// for this tab, so a reused row view starts from a known state.
			suifangLayout.setVisibility(View.GONE);
			serviceCancelReason.setVisibility(View.GONE);
			// Name, age and sex are joined with three spaces into one line.
			name.setText(item.getName() + "   " + item.getAge() + "   " + item.getSex());
			serviceTime.setText(item.getOrderTime());
			serviceProject.setText(getServerType(item.getServiceType()));
			if (index == 0) {// 待服务
			} else if (index == 1) {// 已服务过
				suifangLayout.setVisibility(View.VISIBLE);
				// INVISIBLE, not GONE, keeps the space of the follow-up marker in the layout when
				// isFollow is anything other than "1".
				if (item.getIsFollow().equals("1")) {
					serviceIsFollow.setVisibility(View.VISIBLE);
				} else {
					serviceIsFollow.setVisibility(View.INVISIBLE);
				}
			} else if (index == 2) {// 取消记录
				serviceCancelReason.setVisibility(View.VISIBLE);
				serviceCancelReason.setText(item.getCancelReason());
			}
		}
		return viewHolder.getConvertView();
	}

	// 服务类型0 图文 1 视频 2 痧疗 3 罐疗 4 艾灸
	private String getServerType(String serverType) {
		// Any code outside "0" to "4" keeps the default 无. For example, "2" maps to 痧疗.
		String type = "无";
		switch (serverType) {
		case "0":
			type = "图文";
			break;
		case "1":
			type = "视频";
			break;
		case "2":
			type = "痧疗";
			break;
		case "3":
			type = "罐疗";
			break;
		case "4":
			type = "艾灸";
			break;
		default:
			break;
		}
		return type;
	}

}
