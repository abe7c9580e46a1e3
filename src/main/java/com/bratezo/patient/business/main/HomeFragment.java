/*
 * Runs the home screen: a pull-to-refresh scroll area holding a rotating banner, an embedded web
 * page and a set of image tiles that open other screens. Banner data comes from the static
 * HomeRequest.getBanner call, is checked in its callback and passed through updataUI into
 * BannerViewAdapter; on failure, or when the list is null or empty, one placeholder page is shown.
 * The web page is reloaded by loadWeb on creation, pull-down, resume and whenever the fragment
 * becomes visible, and load errors swap it for a default image. Tiles log an analytics event and
 * then start an activity, except free-ask, which waits for mHttpRequest.advanceInit to answer
 * through onAdvanceInitSuccess.
 */
package com.bratezo.patient.business.main;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import cn.qqtheme.framework.util.ScreenUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.umeng.analytics.MobclickAgent;
import com.bratezo.patient.R;
import com.bratezo.patient.business.aishaguan.AishaguanActivity;
import com.bratezo.patient.business.healthymanager.HealthyManagerActivity;
import com.bratezo.patient.business.listenpatient.ListenPatientActivity;
import com.bratezo.patient.business.login.LoginActivity;
import com.bratezo.patient.business.main.zhongyijishu.ZhongYiJiShuActivity;
import com.bratezo.patient.business.mingyitang.MingyitangActivity;
import com.bratezo.patient.business.resource.ResourceActivity;
import com.bratezo.patient.business.square.activity.MingFangGeActivity;
import com.bratezo.patient.framwork.bean.UpdateBean;
import com.bratezo.patient.framwork.constant.ApiConstant;
import com.bratezo.patient.framwork.constant.GlobalConstant;
import com.bratezo.patient.framwork.eventbus.EventAction;
import com.bratezo.patient.framwork.fragment.BaseMvpFragment;
import com.bratezo.patient.framwork.utils.StringUtils;
import com.bratezo.yilingdoctor.business.common.MyRequestCallBack;
import com.bratezo.yilingdoctor.framework.image.ImageLoadUtil;
import com.bratezo.yilingdoctor.framework.ui.adapter.ViewHolder;
import com.bratezo.yilingdoctor.framework.ui.view.ViewPagerIndicator.BannerView;
import com.bratezo.yilingdoctor.framework.ui.view.ViewPagerIndicator.ItemPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseMvpFragment<HomeRequest> implements HomeRequestListener, View.OnClickListener {

	private PullToRefreshScrollView scrollView;

	private ImageView mIvHealthManage, mIvMainfeiwen, mIvMingyitang,

	mIvAishaguan, mIvYangshengshiping,

	mIvYoushengshuyuan, mIvMingFangGe, mIvYijiazhiyan;
	private WebView mWv;
	private ImageView mIvWebDefault;
	private BannerView bannerView;

	@Override
	protected int setContentView() {
		return R.layout.fragment_home;
	}

	@Override
	protected void initView() {
		mWv = (WebView) findViewById(R.id.home_web);
		mIvWebDefault = (ImageView) findViewById(R.id.home_web_default);
		mIvHealthManage = (ImageView) findViewById(R.id.home_healthManage);
		mIvMainfeiwen = (ImageView) findViewById(R.id.home_mianfeiwen);
		mIvMingyitang = (ImageView) findViewById(R.id.home_mingyitang);
		mIvAishaguan = (ImageView) findViewById(R.id.home_aishaguan);
		mIvYangshengshiping = (ImageView) findViewById(R.id.home_yangshengshiping);
		mIvYoushengshuyuan = (ImageView) findViewById(R.id.home_youhsengshuyuan);
		mIvMingFangGe = (ImageView) findViewById(R.id.home_mfg);
		mIvYijiazhiyan = (ImageView) findViewById(R.id.home_yijiazhiyan);

		scrollView = (PullToRefreshScrollView) findViewById(R.id.pullscroll);
		// Only pull-down is enabled, so onPullUpToRefresh is left empty.
		scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				getBanner();
				loadWeb();
				// The indicator is closed as soon as both loads have been started, not from their
				// callbacks.
				scrollView.onRefreshComplete();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {

			}
		});
		// This view has no field, so onClick matches it by id rather than by reference.
		findViewById(R.id.index_all).setOnClickListener(this);
		mIvHealthManage.setOnClickListener(this);
		mIvMainfeiwen.setOnClickListener(this);
		mIvMingFangGe.setOnClickListener(this);

		mIvMingyitang.setOnClickListener(this);
		mIvAishaguan.setOnClickListener(this);
		mIvYangshengshiping.setOnClickListener(this);
		mIvYoushengshuyuan.setOnClickListener(this);
		mIvYijiazhiyan.setOnClickListener(this);

		// The cast requires the WebView's parent to be a LinearLayout; setting the height to the
		// screen width makes the web area square, e.g. 1080x1080 px on a 1080 px wide screen.
		LinearLayout.LayoutParams webParams = (LinearLayout.LayoutParams) mWv
				.getLayoutParams();
		webParams.height = ScreenUtils.widthPixels(mContext);
		mWv.setLayoutParams(webParams);
		WebSettings setting = mWv.getSettings();
		setting.setJavaScriptEnabled(true);
		// A wide viewport plus overview mode scales the page to fit the view's width.
		setting.setUseWideViewPort(true);
		setting.setLoadWithOverviewMode(true);
		mWv.setWebViewClient(new WebViewClient() {

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// Only network failures (DNS lookup, connect, timeout) swap in the default image;
				// other error codes leave the WebView showing, and the next loadWeb makes it
				// visible again.
				if (errorCode == WebViewClient.ERROR_HOST_LOOKUP
						|| errorCode == WebViewClient.ERROR_CONNECT
						|| errorCode == WebViewClient.ERROR_TIMEOUT) {

					mWv.setVisibility(View.GONE);
					mIvWebDefault.setVisibility(View.VISIBLE);
				}

			}
		});
		mWv.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);

				// Covers pages that do load but report an error: any title containing "404", "500"
				// or "Error" triggers the same fallback as a network failure.
				if (title.contains("404") || title.contains("500")
						|| title.contains("Error")) {

					mWv.setVisibility(View.GONE);
					mIvWebDefault.setVisibility(View.VISIBLE);
				}
			}
		});

		// 中医基础
		bannerView = (BannerView) findViewById(R.id.index_mid_zyjs);
		// The banner spans the full screen width at one third of it in height, e.g. 1080 px wide
		// gives 360 px high.
		int width = getResources().getDisplayMetrics().widthPixels;
		int height = width / 3;

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
		bannerView.setLayoutParams(params);

		// Both loads also run once here, before any pull-down or visibility change.
		getBanner();
		loadWeb();

	}

	/**
	 * Each page shows one thumbnail; tapping any page opens ZhongYiJiShuActivity with that page's
	 * position passed as the "index" extra.
	 */
	private class BannerViewAdapter extends
			ItemPagerAdapter<BannerEntity.Data.Banner> implements
			View.OnClickListener {

		protected BannerViewAdapter(List<BannerEntity.Data.Banner> data) {
			super(data);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			BannerEntity.Data.Banner item = getItem(position);
			ViewHolder mViewHolder = ViewHolder.getViewHolder(position,
					R.layout.banner_item, convertView, parent);
			ImageView iv = (ImageView) mViewHolder
					.getWidgetView(R.id.banner_item);
			// "sd" marks the placeholder item built in updataUI; it gets the bundled drawable,
			// which is also the fallback image for URL loads.
			if ("sd".equals(item.getThumbnail())) {
				ImageLoadUtil.asyncLoad(iv, R.drawable.zhongyijishu);
			} else {
				ImageLoadUtil.asyncLoadFromUrl(iv, item.getThumbnail(),
						R.drawable.zhongyijishu);
			}
			convertView = mViewHolder.getConvertView();
			// The position goes into the tag so the shared onClick below can read it back; tag and
			// listener are set on every call because convertView may be a recycled view.
			convertView.setTag(position);
			convertView.setOnClickListener(this);
			return convertView;
		}

		@Override
		public void onClick(View v) {
			// The cast relies on getView having stored an Integer position in the tag.
			int index = (Integer) v.getTag();
			Intent intent = new Intent(getActivity(),
					ZhongYiJiShuActivity.class);
			intent.putExtra("index", index);
			startActivity(intent);
		}

	}

	/**
	 * Always hands the banner at least one page: a null or empty list is replaced by a single
	 * placeholder with thumbnail "sd".
	 */
	private void updataUI(BannerEntity.Data data) {

		List<BannerEntity.Data.Banner> banner = data.getBanner();

		if (null == banner || banner.isEmpty()) {

			banner = new ArrayList<BannerEntity.Data.Banner>();
			BannerEntity.Data.Banner data2 = new BannerEntity.Data.Banner();
			data2.setThumbnail("sd");
			banner.add(data2);

		} else if (banner.isEmpty()) {
			BannerEntity.Data.Banner data2 = new BannerEntity.Data.Banner();
			data2.setThumbnail("sd");
			banner.add(data2);
		}

		bannerView.setData(new BannerViewAdapter(banner),
				R.drawable.indicator_red, R.drawable.indicator_gray);
		bannerView.setAutoRun(1500L);
	}

	public void getBanner() {
		// The activity is captured when the request starts; onSuccess returns early if it was
		// null, i.e. the fragment was not attached.
		final Activity activity = getActivity();

		HomeRequest.getBanner(new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				if (activity == null) {
					return;
				}

				BannerEntity entity = MyRequestCallBack.parseJSON(responseInfo,
						BannerEntity.class);
				// The banner changes only when MyRequestCallBack.onSuccess accepts the entity and
				// it carries non-null data; otherwise the current pages stay.
				if (MyRequestCallBack.onSuccess(entity, activity)) {
					BannerEntity.Data data = entity.getData();
					if (data != null) {
						updataUI(data);
					}
				}
			}

			@Override
			public void onFailure(HttpException e, String result) {
				MyRequestCallBack.onFailure(e, result, null);

				// 加载默认的
				BannerEntity.Data data = new BannerEntity.Data();
				// A fresh Data is passed so that, when its banner list is null or empty, updataUI
				// shows the placeholder page.
				updataUI(data);
			}
		});

	}

	/**
	 * 加载web网页
	 */
	private void loadWeb() {
		// The WebView is null until initView runs, and setUserVisibleHint can be called before the
		// view exists.
		if (mWv == null) {
			return;
		}
		String url = ApiConstant.URL_H5_HOME;

		// With a stored token, login parameters from GlobalConstant.getH5LoginMsg are appended as
		// a query string; without one the plain URL loads.
		if (!StringUtils.isNull(LoginActivity.getToken())) {
			url += "?" + GlobalConstant.getH5LoginMsg();
		}

		// Visibility is reset here so a page hidden by an earlier error is shown again for this
		// attempt.
		mWv.setVisibility(View.VISIBLE);
		mIvWebDefault.setVisibility(View.GONE);
		mWv.loadUrl(url);
		mWv.reload();
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void setEventBusListener(EventAction eventAction) {

	}

	/**
	 * This, setUserVisibleHint and onResume all call loadWeb, so the page may load several times
	 * when more than one fires together.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			loadWeb();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			loadWeb();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		loadWeb();
	}

	@Override
	protected void getData() {

	}

	@Override
	public void onClick(View v) {
		// The health and free-ask tiles act only when isLogined() returns true; the other tiles
		// open without that check.
		if (v == mIvHealthManage) {
			if (isLogined()) {
				MobclickAgent.onEvent(mContext, "homeHealthClick");
				startActivity(new Intent(mContext, HealthyManagerActivity.class));
			}
		} else if (v == mIvMainfeiwen) {
			if (isLogined()) {
				MobclickAgent.onEvent(mContext, "homeFreeAskClick");
				// No activity starts here: advanceInit sends a request, and on success
				// onAdvanceInitSuccess opens the listening screen with the returned id.
				mHttpRequest.advanceInit();
			}
		} else if (v == mIvMingyitang) {
			MobclickAgent.onEvent(mContext, "homeMingYiClick");
			startActivity(new Intent(mContext, MingyitangActivity.class));
		} else if (v == mIvAishaguan) {
			MobclickAgent.onEvent(mContext, "homeAiShaGuanClick");
			startActivity(new Intent(mContext, AishaguanActivity.class));
		} else if (v == mIvYangshengshiping) {
			MobclickAgent.onEvent(mContext, "homeYiYangShiPinClick");
			// ResourceActivity receives a display title and a type index, 0, 1 or 2 across these
			// three tiles.
			ResourceActivity.startAcitivty(mContext, "医养视频", 0);
		} else if (v == mIvYoushengshuyuan) {
			MobclickAgent.onEvent(mContext, "homeYouShengClick");
			ResourceActivity.startAcitivty(mContext, "有声书院", 1);
		} else if (v == mIvYijiazhiyan) {
			MobclickAgent.onEvent(mContext, "homeJianKangWenClick");
			ResourceActivity.startAcitivty(mContext, "健康文章", 2);
		} else if (v == mIvMingFangGe) {
			MobclickAgent.onEvent(mContext, "homeMingFangGeClick");
			startActivity(new Intent(mContext, MingFangGeActivity.class));
		} else if (v.getId() == R.id.index_all) {
			startActivity(new Intent(mContext, ZhongYiJiShuActivity.class));
		}
	}

	@Override
	protected HomeRequest getHttpRequest() {
		// Builds the request object behind mHttpRequest with this fragment as its listener, so its
		// results come back to the callbacks below.
		return new HomeRequest(getActivity(), this);
	}

	/**
	 * Called by HomeRequest.advanceInit with the id parsed from its response; passes 0 and null
	 * along with that id.
	 */
	@Override
	public void onAdvanceInitSuccess(String advanceId) {
		ListenPatientActivity.startActivity(mContext, 0, advanceId, null);
	}

	@Override
	public void onGetVersionMsgSuccess(UpdateBean bean) {
		if ("1.2.0".compareTo(bean.getVersion()) > 0) {
			// 强制更新
			boolean isCompel = "1".equals(bean.getForceUpdate());
		}

	}

}
