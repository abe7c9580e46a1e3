/*
 * Lists the user's health-circle posts for one tab, which is chosen by the index argument, with
 * pull-to-refresh and load-more. onCreate reads the index from the fragment arguments, and
 * onRefreshOrLoadMore sends it as the request type together with the page number. The callback
 * then replaces or appends items. getView binds each post's title and creation time and attaches a
 * click listener that opens the post's detail URL in WebActivity, adding login parameters when a
 * user is signed in.
 */
package com.bratezo.patient.business.myjiangkangquan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.bratezo.patient.R;
import com.bratezo.patient.framwork.constant.ApiConstant;
import com.bratezo.patient.framwork.constant.GlobalConstant;
import com.bratezo.patient.framwork.user.UserManager;
import com.bratezo.patient.framwork.utils.StringUtils;
import com.bratezo.patient.global.web.WebActivity;
import com.bratezo.yilingdoctor.business.common.MyRequestCallBack;
import com.bratezo.yilingdoctor.framework.ui.BaseView;
import com.bratezo.yilingdoctor.framework.ui.PullableListFragment;
import com.bratezo.yilingdoctor.framework.ui.adapter.ViewHolder;
import com.bratezo.yilingdoctor.framework.ui.pullable.PullableListView;
import com.bratezo.yilingdoctor.framework.ui.pullable.PullableViewContainer;
import com.bratezo.yilingdoctor.framework.ui.pullable.Type;

import java.util.List;

public class JianKangListFragment extends PullableListFragment<JianKangEntity.Data.ArrBean> {

	/**
	 * 列表类型参数的键
	 */
	public static final String INTENT_INT_INDEX = "intent_int_index";

	/**
	 * 列表类型，作为请求的 type 发送
	 */
	private int index;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments must be set before the fragment is created, as MyJiankangActivity's adapter
		// does; without them getArguments() returns null and this line throws.
		index = getArguments().getInt(INTENT_INT_INDEX);
	}

	@Override
	public BaseView onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Hides the base view's head view before the view is returned.
		BaseView baseView = super.onCreateView(inflater, container, savedInstanceState).hideHeadView();
		PullableListView listView = getPullableViewContainer().getPullableView();
		listView.setDividerHeight(1);
		return baseView;
	}

	@Override
	public void onRefreshOrLoadMore(final PullableViewContainer pullableViewContainer,
									final Type type, final int pageNum, final int pageSize) {
		// The container's pageSize is not passed on, because JianKangRequest fixes the page size
		// at 10. The null title leaves the title out of the request body.
		JianKangRequest.getHeanlthyCircleList(index + "", pageNum, null, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				JianKangEntity entity = MyRequestCallBack.parseJSON(responseInfo, JianKangEntity.class);
				if (MyRequestCallBack.onSuccess(entity, getActivity(), pullableViewContainer, type)) {
					JianKangEntity.Data data = entity.getData();
					if (data == null) {
						// The empty case reports Type.MYALLNULL to the container rather than the
						// request's own type.
						pullableViewContainer.finishRequestWithRefresh(Type.MYALLNULL,true, "还没有数据哦～", "还没有数据哦～");
						return;
					}
					List<JianKangEntity.Data.ArrBean> arr = data.getArr();
					if (arr == null || arr.isEmpty()) {
						pullableViewContainer.finishRequestWithRefresh(Type.MYALLNULL,true, "还没有数据哦～", "还没有数据哦～");
						return;
					}
					if (Type.REFRESH == type) {
						setItems(arr);
					} else {
						addAll(arr);
					}
					pullableViewContainer.finishRequestSuccess(type);
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				MyRequestCallBack.onFailure(error, msg, getActivity(), pullableViewContainer, type);
			}
		});
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final JianKangEntity.Data.ArrBean entity = getItem(position);
		ViewHolder holder = ViewHolder.getViewHolder(position, R.layout.jiankang_item, convertView, parent);
		if (entity != null) {
			TextView title = (TextView) holder.getWidgetView(R.id.jiankang_item_title);
			TextView content = (TextView) holder.getWidgetView(R.id.jiankang_item_content);
			title.setText(entity.getTitle());
			content.setText(entity.getCreateTime());
			convertView = holder.getConvertView();
			// A new listener is set on each bind so that it captures the current entity, not the
			// one a recycled row showed before. Setting it on the row makes the whole row the tap
			// target.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String detail = entity.getDetail();
					// Posts with no detail path do nothing when tapped.
					if (StringUtils.isNull(detail)) {
						return;
					}
					// detail is appended to ApiConstant.BaseUrl. Login parameters follow with '&',
					// so detail must already carry a query string.
					String url = ApiConstant.BaseUrl + detail;
					if (UserManager.getInstance().isLogined()) {
						url += "&" + GlobalConstant.getH5LoginMsg();
					}
					WebActivity.startActivity(getActivity(), "健康圈", url);
				}
			});
		}
		return convertView;
	}
}
