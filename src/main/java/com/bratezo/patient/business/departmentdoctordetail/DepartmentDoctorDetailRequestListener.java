/*
 * Callbacks through which DepartmentDoctorDetailRequest delivers parsed doctor data, evaluation
 * pages and booking outcomes.
 */
package com.bratezo.patient.business.departmentdoctordetail;

import com.bratezo.patient.business.departmentdoctor.DepartmentDoctorBean;

import java.util.List;

/**
 * DepartmentDoctorDetail详情接口监听类
 */
public interface DepartmentDoctorDetailRequestListener {
	
	public void onGetDoctorDetailSuccess(DepartmentDoctorBean bean);
	
	public void onEvaluateSuccess(List<PatientEvaluateBean> list);
	
	public void onEvaluateFailure();
	
	/**
	 * isExit is the StringUtils.isNull result for the reply's serviceStart.
	 */
	public void onGoIm(String appointmentId, boolean isExit);
	
	public void onAdvanceInitSuccess(String serviceType, String diseaseId);
}
