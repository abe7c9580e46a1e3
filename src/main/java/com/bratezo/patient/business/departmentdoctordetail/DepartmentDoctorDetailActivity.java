/*
 * Shows one doctor's profile, service icons and paged patient evaluations, and starts booking or
 * chat flows from them. The doctor id arrives as an Intent extra, and getData asks for the detail.
 * Only a successful detail response fills the bean, builds the views and requests the first
 * evaluation page. Pull-up then fetches later pages using the shared mPageNum counter. Tapping an
 * enabled service stores its code in fuwuType and calls checkAdvacne or advanceInit. The listener
 * callbacks and the event bus then open the listening, booking or chat screen using that stored
 * code.
 */
package com.bratezo.patient.business.departmentdoctordetail;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.umeng.analytics.MobclickAgent;
import com.bratezo.patient.R;
import com.bratezo.patient.business.advanceserver.AdvanceServerActivity;
import com.bratezo.patient.business.departmentdoctor.DepartmentDoctorBean;
import com.bratezo.patient.business.doctorstyle.DoctorStyleActivity;
import com.bratezo.patient.business.imchat.IMChatActivity;
import com.bratezo.patient.business.imchat.ImIntentBean;
import com.bratezo.patient.business.listenpatient.ListenPatientActivity;
import com.bratezo.patient.business.mingyitang.DoctorBean;
import com.bratezo.patient.business.square.view.NoScrollListView;
import com.bratezo.patient.framwork.activity.BaseMvpActivity;
import com.bratezo.patient.framwork.eventbus.EventAction;
import com.bratezo.patient.framwork.manager.StringTypeManager;
import com.bratezo.patient.framwork.utils.StringUtils;
import com.bratezo.yilingdoctor.framework.image.ImageLoadUtil;

import java.util.ArrayList;
import java.util.List;

public class DepartmentDoctorDetailActivity extends
		BaseMvpActivity<DepartmentDoctorDetailRequest> implements
		DepartmentDoctorDetailRequestListener, View.OnClickListener {
	/**
	 * Null until onGetDoctorDetailSuccess runs. updateView, onClick, onAdvanceInitSuccess and
	 * onGoIm all dereference it.
	 */
	private DepartmentDoctorBean mDepartmentDoctorBean;
	private ImageView mIvIcon, mIvTuwen, mIvShaliao, mIvGuanliao, mIvAijiu,
			mIvShiPin, mIvYinPin;
	private TextView mTvName, mTvPosition;
	private String mDoctorId;
	private PullToRefreshScrollView mPsl;
	private NoScrollListView mLvPatientEvaluate;
	private List<PatientEvaluateBean> mEvaluateList;
	private PatientEvaluateAdapter mEvaluateAdapter;
	/**
	 * The next evaluation page to request. It starts at 1 and advances only after a non-null page
	 * arrives, so a failed load asks for the same page again on the next pull.
	 */
	private int mPageNum = 1;

	/**
	 * Other screens open this one through here, passing the doctor id under the "doctorId" key
	 * that initData reads back.
	 */
	public static void startActivity(Context context, String doctorId) {
		Intent intent = new Intent(context, DepartmentDoctorDetailActivity.class);
		intent.putExtra("doctorId", doctorId);
		context.startActivity(intent);
	}

	@Override
	protected void initData() {
		mDoctorId = getIntent().getStringExtra("doctorId");
		mEvaluateList = new ArrayList<PatientEvaluateBean>();
	}

	@Override
	protected void initView() {
		initTitle("医生简介");
		mPsl = (PullToRefreshScrollView) findViewById(R.id.doctorDetail_psl);
		mIvIcon = (ImageView) findViewById(R.id.doctorDetail_icon);
		mTvName = (TextView) findViewById(R.id.doctorDetail_name);
		mTvPosition = (TextView) findViewById(R.id.doctorDetail_position);
		mIvTuwen = (ImageView) findViewById(R.id.doctorDetail_tuwen);
		mIvShaliao = (ImageView) findViewById(R.id.doctorDetail_shaliao);
		mIvGuanliao = (ImageView) findViewById(R.id.doctorDetail_guanliao);
		mIvAijiu = (ImageView) findViewById(R.id.doctorDetail_aijiu);
		mIvShiPin = (ImageView) findViewById(R.id.doctorDetail_shipin);
		mIvYinPin = (ImageView) findViewById(R.id.doctorDetail_yinpin);
		mLvPatientEvaluate = (NoScrollListView) findViewById(R.id.doctorDetail_evaluations);
		// Only pulling from the end is enabled, so the empty pull-down handler is never reached. A
		// pull-up requests the page held in mPageNum.
		mPsl.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		mPsl.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> arg0) {
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> arg0) {
				mHttpRequest.getDoctorEvaluateList(mDoctorId, mPageNum);
			}
		});
	}

	private void updateView() {
		ImageLoadUtil.displayCircleImage(mContext, mDepartmentDoctorBean.getPhotoUrl(), mIvIcon, R.drawable.circle_icon, R.drawable.circle_icon);
		mIvIcon.setOnClickListener(this);
		if (!StringUtils.isNull(mDepartmentDoctorBean.getName())) {
			mTvName.setText(mDepartmentDoctorBean.getName());
		}
		if (!StringUtils.isNull(mDepartmentDoctorBean.getPosition())) {
			mTvPosition.setText(StringTypeManager.getPosition(mDepartmentDoctorBean.getPosition()));
		}
		// 1:可咨询
		if ("1".equals(mDepartmentDoctorBean.getTextServiceStatus())) {
			// A text service with status "1" gets a click listener. Any other status leaves the
			// icon grey and unclickable, so onClick never sees it.
			mIvTuwen.setOnClickListener(this);
		} else {
			mIvTuwen.setImageResource(R.drawable.ic_tuwen_gray);
		}
		// Video and voice follow the same "1" rule as text.
		if("1".equals(mDepartmentDoctorBean.getVedioServiceStatus())){
			mIvShiPin.setOnClickListener(this);
		}else {
			mIvShiPin.setImageResource(R.drawable.ic_shipin_gray);
		}
		if("1".equals(mDepartmentDoctorBean.getVoiceServiceStatus())){
			mIvYinPin.setOnClickListener(this);
		}else {
			mIvYinPin.setImageResource(R.drawable.ic_yinpin_gray);
		}
		// 5:支持预约
		if ("5".equals(mDepartmentDoctorBean.getScrapingStatus())) {
			// Scraping, cupping and moxibustion use "5" instead of "1" as their enabled status.
			mIvShaliao.setOnClickListener(this);
		} else {
			mIvShaliao.setImageResource(R.drawable.ic_shaliao_gray);
		}
		if ("5".equals(mDepartmentDoctorBean.getCuppingStatus())) {
			mIvGuanliao.setOnClickListener(this);
		} else {
			mIvGuanliao.setImageResource(R.drawable.ic_guanliao_gray);
		}
		if ("5".equals(mDepartmentDoctorBean.getMoxibustionStatus())) {
			mIvAijiu.setOnClickListener(this);
		} else {
			mIvAijiu.setImageResource(R.drawable.ic_aijiu_gray);
		}
		// The adapter wraps the same mEvaluateList instance that onEvaluateSuccess fills, so
		// notifyDataSetChanged is enough to show new pages.
		mEvaluateAdapter = new PatientEvaluateAdapter(mEvaluateList, mContext);
		mLvPatientEvaluate.setAdapter(mEvaluateAdapter);
	}

	@Override
	protected void setEventBusListener(EventAction type) {
		switch (type.type) {
		// data1 must be the appointment id as a String, and data2 a non-null Boolean; otherwise
		// the casts or the unboxing throw. Only an appointment that can be cancelled opens the
		// chat.
		case SAVE_ADVANCE_SUCCESS:
			String appointmentId = (String) type.data1;
			boolean canCancel = (Boolean) type.data2;
			if (canCancel) {
				onGoIm(appointmentId, true);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View view) {
		// Tapping the avatar copies the profile fields into a DoctorBean and opens the doctor
		// profile screen with it.
		if (mIvIcon == view) {
			DoctorBean doctorBean = new DoctorBean();
			doctorBean.setPhotoUrl(mDepartmentDoctorBean.getPhotoUrl());
			doctorBean.setName(mDepartmentDoctorBean.getName());
			doctorBean.setPosition(mDepartmentDoctorBean.getPosition());
			doctorBean.setAcademiaPlace(mDepartmentDoctorBean.getAcademiaPlace());
			doctorBean.setGoodField(mDepartmentDoctorBean.getGoodField());
			doctorBean.setHarvest(mDepartmentDoctorBean.getHarvest());
			doctorBean.setEducation(mDepartmentDoctorBean.getEducation());
			DoctorStyleActivity.startActivity(mContext, doctorBean);
		} else if (mIvTuwen == view) { // 图文
			// In every service branch nothing is sent when isLogined() is false. Each branch sets
			// fuwuType before its request so the later callbacks see the chosen code. Text "0",
			// video "1" and audio "5" go to checkAdvacne with the doctor id. Scraping "2", cupping
			// "3" and moxibustion "4" go to advanceInit with only the code.
			if (isLogined()) {
				MobclickAgent.onEvent(this, "bookDoc_gegeFuwu_index", "图文");
				fuwuType = "0";
				mHttpRequest.checkAdvacne(mDepartmentDoctorBean.getId(), "0");
			}
		} else if (mIvShaliao == view) { // 痧疗
			if (isLogined()) {
				MobclickAgent.onEvent(this, "bookDoc_gegeFuwu_index", "痧疗");
				fuwuType = "2";
				mHttpRequest.advanceInit("2");
			}
		} else if (mIvGuanliao == view) { // 罐疗
			if (isLogined()) {
				MobclickAgent.onEvent(this, "bookDoc_gegeFuwu_index", "罐辽");
				fuwuType = "3";
				mHttpRequest.advanceInit("3");
			}
		} else if (mIvAijiu == view) { // 艾灸
			if (isLogined()) {
				MobclickAgent.onEvent(this, "bookDoc_gegeFuwu_index", "艾灸");
				fuwuType = "4";
				mHttpRequest.advanceInit("4");
			}
		} else if (mIvShiPin == view) {// 视频
			if (isLogined()) {
				MobclickAgent.onEvent(this, "bookDoc_gegeFuwu_index", "视频");
				fuwuType = "1";
				mHttpRequest.checkAdvacne(mDepartmentDoctorBean.getId(), "1");
			}
		} else if (mIvYinPin == view) { // 音频
			if (isLogined()) {
				MobclickAgent.onEvent(this, "bookDoc_gegeFuwu_index", "音频");
				fuwuType = "5";
				mHttpRequest.checkAdvacne(mDepartmentDoctorBean.getId(), "5");
			}
		}
	}

	/**
	 * Code of the most recently chosen service, read by onGoIm. It defaults to "0" and is
	 * overwritten by onClick and onAdvanceInitSuccess.
	 */
	String fuwuType = "0";

	@Override
	protected int setContentView() {
		return R.layout.activity_departmentdotctor_detail;
	}

	@Override
	protected DepartmentDoctorDetailRequest getHttpRequest() {
		return new DepartmentDoctorDetailRequest(mContext, this);
	}

	@Override
	protected void getData() {
		mHttpRequest.getDoctorDetail(mDoctorId);
	}

	@Override
	public void onGetDoctorDetailSuccess(
			DepartmentDoctorBean DepartmentDoctorBean) {
		this.mDepartmentDoctorBean = DepartmentDoctorBean;
		updateView();
		// Evaluations are requested only after the detail arrives, so the adapter built in
		// updateView already exists for the first page.
		mHttpRequest.getDoctorEvaluateList(mDoctorId, mPageNum);
	}

	@Override
	public void onEvaluateSuccess(List<PatientEvaluateBean> arr) {
		// Stops the pull spinner; the failure path does the same.
		mPsl.onRefreshComplete();
		// Page 1 replaces the list and later pages append to it. For example, page 1 returning 10
		// items leaves 10 in the list and sets mPageNum to 2. A pull-up then asks for page 2, and
		// its 10 items make 20 with mPageNum at 3. An empty but non-null page still advances the
		// counter.
		if (mPageNum == 1) {
			mEvaluateList.clear();
		}
		if (null != arr) {
			mEvaluateList.addAll(arr);
			// The adapter is null if a pull-up result arrives before the detail has loaded. The
			// list still fills, and the adapter built later in updateView shows those items.
			if (mEvaluateAdapter != null) {
				mEvaluateAdapter.notifyDataSetChanged();
			}
			mPageNum++;
		}
	}

	@Override
	public void onEvaluateFailure() {
		mPsl.onRefreshComplete();
	}

	@Override
	public void onAdvanceInitSuccess(String type, String appointmentId) {
		// The type passed to this callback replaces the one stored by onClick.
		this.fuwuType = type;
		// Codes "0", "1" and "5" open ListenPatientActivity in modes 1, 2 and 3; for example,
		// audio "5" opens mode 3. Any other code, such as "2" to "4", opens AdvanceServerActivity.
		if("0".equals(type)){
			ListenPatientActivity.startActivity(mContext, 1, appointmentId, mDepartmentDoctorBean);
		}else if("1".equals(type)){
			ListenPatientActivity.startActivity(mContext, 2, appointmentId, mDepartmentDoctorBean);
		}else if("5".equals(type)){
			ListenPatientActivity.startActivity(mContext, 3, appointmentId, mDepartmentDoctorBean);
		}else {
			AdvanceServerActivity.startActivity(mContext, type, appointmentId, mDepartmentDoctorBean);
		}
	}

	@Override
	public void onGoIm(String appointmentId, boolean canCancel) {
		// Needs the doctor detail to have loaded. Combines the stored fuwuType with the doctor's
		// id, name, photo, hospital, position and department for the chat screen.
		ImIntentBean intentBean = new ImIntentBean();
		intentBean.setAppointmentId(appointmentId);
		intentBean.setCanCancel(canCancel);
		intentBean.setFuwuType(fuwuType);
		intentBean.setDoctorId(mDepartmentDoctorBean.getId());
		intentBean.setDoctorName(mDepartmentDoctorBean.getName());
		intentBean.setDoctorIcon(mDepartmentDoctorBean.getPhotoUrl());
		intentBean.setHospitalName(mDepartmentDoctorBean.getHospital());
		intentBean.setPosition(mDepartmentDoctorBean.getPosition());
		intentBean.setDepartmentName(mDepartmentDoctorBean.getDepartment());
		IMChatActivity.startActivity(mContext, intentBean);
	}
}
