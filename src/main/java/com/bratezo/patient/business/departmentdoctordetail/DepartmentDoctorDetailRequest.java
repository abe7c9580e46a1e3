/*
 * Fetches a doctor's detail, that doctor's evaluations one page at a time, and the doctor's
 * booking state, then passes each parsed JSON reply to the listener held by the base class. Each
 * method makes one HttpWebService call. Its callback opens the progress dialog in onStart and
 * closes it when the reply arrives or fails. When the reply's haveNotOver is "1", checkAdvacne
 * goes on to call advanceInit, so booking ends in either onGoIm or onAdvanceInitSuccess.
 */
package com.bratezo.patient.business.departmentdoctordetail;

import android.app.Activity;

import com.bratezo.patient.business.departmentdoctor.DepartmentDoctorBean;
import com.bratezo.patient.framwork.http.HttpBaseRequest;
import com.bratezo.patient.framwork.http.HttpCallback;
import com.bratezo.patient.framwork.http.HttpWebService;
import com.bratezo.patient.framwork.utils.JsonUtils;
import com.bratezo.patient.framwork.utils.StringUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * DepartmentDoctorDetail详情接口
 */
public class DepartmentDoctorDetailRequest extends HttpBaseRequest<DepartmentDoctorDetailRequestListener> {

	public DepartmentDoctorDetailRequest(Activity context, DepartmentDoctorDetailRequestListener requestListener) {
		super(context, requestListener);
	}
	
	/**
	 * 获取医生详情
	 * @param doctorid
	 */
	public void getDoctorDetail(String doctorid) {
		HttpWebService.getInstance().getDoctorDetail(doctorid, new HttpCallback() {
			
			@Override
			public void onSuccess(String data) {
				DepartmentDoctorBean bean = JsonUtils.parseObject(data, DepartmentDoctorBean.class);
				mRequestListener.onGetDoctorDetailSuccess(bean);
			}
			
			@Override
			public void onStart() {
				dialogOn();
			}
			
			@Override
			public void onFailure(String strMsg) {
				dialogOff();
				showToast(strMsg);
			}
		});
	}

	/**
	 * 查询评价列表
	 * @param doctorid
	 */
	public void getDoctorEvaluateList(String doctorid, final int pageNum) {
		HttpWebService.getInstance().getDoctorEvaluateList(doctorid, pageNum, new HttpCallback() {
			
			@Override
			public void onSuccess(String data) {
				dialogOff();
				try {
					// Reads the array under key "arr". A parse error goes to onEvaluateFailure
					// rather than a toast, so the caller can end its loading state.
					List<PatientEvaluateBean> list = JsonUtils.parseArray(data, "arr", PatientEvaluateBean.class);
					mRequestListener.onEvaluateSuccess(list);
				} catch (JSONException e) {
					e.printStackTrace();
					mRequestListener.onEvaluateFailure();
				}
			}
			
			@Override
			public void onStart() {
				// Only the first page opens the dialog, so later pages load without blocking the
				// screen. dialogOff still runs for every page, on success and on failure.
				if (pageNum == 1) {
					dialogOn();
				}
			}
			
			@Override
			public void onFailure(String strMsg) {
				dialogOff();
				mRequestListener.onEvaluateFailure();
			}
		});
	}
	
	/**
	 * 检查是否已预约过该医生
	 * @param doctorId
	 */
	public void checkAdvacne(String doctorId, final String serviceType) {
		HttpWebService.getInstance().checkAdvacne(doctorId, serviceType, new HttpCallback() {
			
			@Override
			public void onSuccess(String data) {
				try {
					JSONObject object = new JSONObject(data);
					// 未预约过  去填写预约信息
					if ("1".equals(object.optString("haveNotOver"))) {
						// No dialogOff here. The dialog stays open while advanceInit runs, and
						// advanceInit's own callbacks close it.
						advanceInit(serviceType);
					} else { // 已预约过，进入开始进行
						dialogOff();
						String appointmentId = object.optString("appointmentId"); 
						// Without an appointment id there is nothing to open, so it returns
						// without telling the listener. The dialog is already closed by this
						// point.
						if (StringUtils.isNull(appointmentId)) {
							return;
						}
						String serviceStart = object.optString("serviceStart");
						// The second argument is whether StringUtils.isNull treats serviceStart as
						// null. optString returns an empty string, not null, when the key is
						// absent.
						mRequestListener.onGoIm(appointmentId, StringUtils.isNull(serviceStart));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					dialogOff();
				}
			}
			
			@Override
			public void onStart() {
				dialogOn();
			}
			
			@Override
			public void onFailure(String strMsg) {
				dialogOff();
				showToast(strMsg);
			}
		});
	}
	
	/**
	 * 预约疾病预处理
	 */
	public void advanceInit(final String serviceType) {
		HttpWebService.getInstance().advanceInit(new HttpCallback() {
			
			@Override
			public void onSuccess(String data) {
				dialogOff();
				try {
					JSONObject object = new JSONObject(data);
					// The reply's "id" is passed on as the disease id, together with the
					// serviceType carried over from checkAdvacne.
					mRequestListener.onAdvanceInitSuccess(serviceType, object.optString("id"));
				} catch (JSONException e) {
					e.printStackTrace();
					// A malformed reply only shows a toast. The listener is not told, and the
					// dialog was already closed above.
					showToast("预约预处理失败，请重试");
				}
			}
			
			@Override
			public void onStart() {
				dialogOn();
			}
			
			@Override
			public void onFailure(String strMsg) {
				dialogOff();
				showToast(strMsg);
			}
		});
	}
}
