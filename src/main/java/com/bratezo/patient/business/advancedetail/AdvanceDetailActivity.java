/*
 * Shows one appointment's details and offers the single action its state allows: cancel with
 * refund, confirm the visit, or evaluate the doctor. getData loads the detail for the id taken
 * from the passed MyServerBean. onGetAdvanceDetailSuccess stores the result, and updateView maps
 * its status codes to a state label and button text. actionClick then picks the request by that
 * button text, so the two must match. An evaluation success event reloads the detail. A successful
 * refund broadcasts a cancel event and closes the screen.
 */
package com.bratezo.patient.business.advancedetail;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.AlertDialog;

import com.bratezo.patient.R;
import com.bratezo.patient.business.advancesuccess.AdvanceDetailBean;
import com.bratezo.patient.business.evaluatedoctor.EvaluateDoctorActivity;
import com.bratezo.patient.business.myserver.MyServerBean;
import com.bratezo.patient.framwork.activity.BaseMvpActivity;
import com.bratezo.patient.framwork.eventbus.EventAction;
import com.bratezo.patient.framwork.eventbus.EventBusManager;
import com.bratezo.patient.framwork.eventbus.EventType;
import com.bratezo.patient.framwork.manager.StringTypeManager;
import com.bratezo.patient.framwork.utils.StringUtils;
import com.bratezo.yilingdoctor.framework.image.ImageLoadUtil;
import com.bratezo.yilingdoctor.framework.ui.view.htextview.util.DisplayUtils;

public class AdvanceDetailActivity extends
		BaseMvpActivity<AdvanceDetailRequest> implements
		AdvanceDetailRequestListener {

	private TextView mTvAdvanceState;
	private TextView mTvAdvanceCode;
	private ImageView mIvServerIcon;
	private TextView mTvServerName;
	private TextView mTvServerPrice, mTvServerNum;
	private TextView mTvDoctorName;
	private TextView mTvVisitTime;
	private TextView mTvRemark;
	private Button mBtnAction;
	private LinearLayout mLlAdvanceMsg;
	private TextView mTvVisitAddress;

	/**
	 * Kept so it can be handed to EvaluateDoctorActivity. mServerId is the appointment id used by
	 * every request from this screen.
	 */
	private MyServerBean mServerBean;
	private String mServerId;
	/**
	 * Last loaded detail, null until the first successful load.
	 */
	private AdvanceDetailBean mAdvanceDetailBean;

	public static void startActivity(Context context, MyServerBean bean) {
		Intent intent = new Intent(context, AdvanceDetailActivity.class);
		intent.putExtra("serverBean", bean);
		context.startActivity(intent);
	}

	@Override
	protected int setContentView() {
		return R.layout.activity_advance_detail;
	}

	@Override
	protected void initData() {
		mServerBean = (MyServerBean) getIntent().getParcelableExtra("serverBean");
		// The screen must be started through startActivity with a non-null bean, because its id is
		// read here straight away.
		mServerId = mServerBean.getId();
	}

	@Override
	protected void initView() {
		initTitle("预约详情");
		mTvAdvanceState = (TextView) findViewById(R.id.advanceDetail_state);
		mTvAdvanceCode = (TextView) findViewById(R.id.advanceDetail_advanceCode);
		mIvServerIcon = (ImageView) findViewById(R.id.advnceDetail_serverIcon);
		mTvServerName = (TextView) findViewById(R.id.advnceDetail_serverName);
		mTvServerPrice = (TextView) findViewById(R.id.advnceDetail_serverPrice);
		mTvServerNum = (TextView) findViewById(R.id.advnceDetail_serverNum);
		mTvDoctorName = (TextView) findViewById(R.id.advanceDetail_doctorName);
		mTvVisitTime = (TextView) findViewById(R.id.advanceDetail_visitTime);
		mTvRemark = (TextView) findViewById(R.id.advanceDetail_remark);
		mTvVisitAddress = (TextView) findViewById(R.id.advanceDetail_visitAddress);
		mLlAdvanceMsg = (LinearLayout) findViewById(R.id.advanceDetail_advanceMsg);
		mBtnAction = (Button) findViewById(R.id.advanceDetail_action);

		mBtnAction.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				actionClick();
			}
		});
	}

	/**
	 * Status mapping: isService "0" means awaiting, with a cancel button. "1" with patientEnd "1"
	 * means awaiting confirmation, with a confirm button. "1" otherwise with isEvaluate "1" shows
	 * the evaluate button, and any other isEvaluate hides it. "2" means cancelled and hides it.
	 * For example, "1", "0", "1" gives the "未评价" label with the "评价" button. Any other isService
	 * code is shown as-is and leaves the button visible with its current text.
	 */
	private void updateView() {
		String isService = mAdvanceDetailBean.getIsService();
		// Reset on every call because a reload, such as the one after an evaluation, can move the
		// state and an earlier call may have hidden the button.
		mBtnAction.setVisibility(View.VISIBLE);
		if ("0".equals(isService)) {
			isService = "待接诊";
			mBtnAction.setText("取消预约");
		} else if ("1".equals(isService)) {
			if ("1".equals(mAdvanceDetailBean.getPatientEnd())) {
				isService = "待确定";
				mBtnAction.setText("确定就诊");
			} else {
				if ("1".equals(mAdvanceDetailBean.getIsEvaluate())) {
					isService = "未评价";
					mBtnAction.setText("评价");
				} else {
					isService = "已评价";
					mBtnAction.setVisibility(View.GONE);
				}
			}
		} else if ("2".equals(isService)) {
			isService = "已取消";
			mBtnAction.setVisibility(View.GONE);
		} 
		mTvAdvanceState.setText(isService);
		mTvAdvanceCode.setText("预约单号: "
				+ mAdvanceDetailBean.getTransactionNum());
		ImageLoadUtil.displayImage(mContext, mAdvanceDetailBean.getPhotoUrl(),
				mIvServerIcon);

		mTvServerName.setText(StringTypeManager.getServerType(mAdvanceDetailBean
				.getServiceType()));
		mTvServerNum.setText("X" + mAdvanceDetailBean.getCount());
		mTvServerPrice.setText("￥" + mAdvanceDetailBean.getMoney());
		mTvDoctorName.setText("接诊医生: " + mAdvanceDetailBean.getName());
		mTvVisitTime.setText("接诊时间: " + mAdvanceDetailBean.getOrderTime());
		mTvVisitAddress.setText("接诊地点: " + mAdvanceDetailBean.getAddress());
		if (!StringUtils.isNull(mAdvanceDetailBean.getNote())) {
			mTvRemark.setText(mAdvanceDetailBean.getNote());
		} else {
			mTvRemark.setVisibility(View.GONE);
		}
		// Cleared first so a reload does not duplicate the info rows.
		mLlAdvanceMsg.removeAllViews();
		// Rows after the first get a 10dp top margin. The submit-time row is added with default
		// params.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.topMargin = DisplayUtils.dp2px(mContext, 10.0F);
		mLlAdvanceMsg.addView(getTv("提交时间: "
				+ mAdvanceDetailBean.getCreateTime()));
		// A type of "0" picks the first payment label, and any other value, including null, picks
		// the second.
		String type = "0".equals(mAdvanceDetailBean.getType()) ? "支付宝" : "微信";
		mLlAdvanceMsg.addView(getTv("支付方式: " + type), params);
		// The completion-time row appears only when serviceEnd is not empty.
		String time = mAdvanceDetailBean.getServiceEnd();
		if (!StringUtils.isNull(time)) {
			mLlAdvanceMsg.addView(getTv("完成时间: " + time), params);
		}
	}

	/**
	 * Builds one 16sp info row in colour c1 for the message area.
	 */
	private View getTv(String string) {
		TextView tv = new TextView(mContext);
		tv.setTextSize(16.0F);
		tv.setTextColor(getResources().getColor(R.color.c1));
		tv.setText(string);
		return tv;
	}

	// the action depends on the button label set in updateView()
	private void actionClick() {
		String actionTxt = mBtnAction.getText().toString();
		if ("取消预约".equals(actionTxt)) {
			showCancleDialog();
		} else if ("确定就诊".equals(actionTxt)) {
			// The request reloads the detail on success, so updateView switches the screen to its
			// next state.
			mHttpRequest.okVisit(mServerId);
		} else if ("评价".equals(actionTxt)) {
			// When a MY_SERVER_EVALUATE_SUCCESS event arrives, setEventBusListener reloads this
			// detail.
			EvaluateDoctorActivity.startActivity(mContext, mServerBean);
		}
	}

	/**
	 * Only the positive button sends the refund request. The negative button has an empty label
	 * and no listener.
	 */
	private void showCancleDialog() {
		new AlertDialog(mContext)
				.setTitle("确定要取消本次预约？").setMsg("取消后金额会返回原支付方式")
				.setPositiveButton("确定", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mHttpRequest.refundAdvance(mServerId);
					}
				}).setNegativeButton("", null).show();
	}

	@Override
	protected void setEventBusListener(EventAction action) {
		if (action.type == EventType.MY_SERVER_EVALUATE_SUCCESS) {
			getData();
		}
	}

	@Override
	public void onGetAdvanceDetailSuccess(AdvanceDetailBean advanceDetailBean) {
		mAdvanceDetailBean = advanceDetailBean;
		// Guards updateView, which dereferences the bean on every line.
		if (mAdvanceDetailBean == null) {
			return;
		}
		updateView();
	}

	@Override
	protected AdvanceDetailRequest getHttpRequest() {
		return new AdvanceDetailRequest(mContext, this);
	}

	@Override
	protected void getData() {
		mHttpRequest.getAdvanceDetail(mServerId);
	}

	@Override
	public void onRefundAdvanceSuccess() {
		showToast("预约已取消");
		// Lets other screens listening for MY_SERVER_CANCEL_ADVANCE update before this one closes.
		EventBusManager.getInstance().post(EventType.MY_SERVER_CANCEL_ADVANCE);
		finish();
	}
}
