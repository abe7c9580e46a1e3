/*
 * Wraps each server endpoint of the patient app in one method that fills a fresh HashMap with the
 * endpoint's keys and passes it, with a URL from ApiConstant and the caller's HttpCallback, to
 * HttpManager's post method. No method returns a result; responses reach the caller only through
 * that callback. Fixed values the server expects, such as userType, utype, productType and a page
 * size of 10, are added inside the methods, so callers pass only what varies. The single shared
 * instance from getInstance is the class's only state.
 */
package com.bratezo.patient.framwork.http;

import android.text.TextUtils;

import com.bratezo.patient.business.advanceserver.AdvanceServerRequestBean;
import com.bratezo.patient.framwork.constant.ApiConstant;

import java.util.HashMap;
import java.util.Map;

public class HttpWebService {

	/**
	 * Holds the lazily created shared instance; volatile makes a thread that reads a non-null
	 * value also see the object fully constructed.
	 */
	private static volatile HttpWebService instance;

	/**
	 * Private so that instances come only from getInstance.
	 */
	private HttpWebService() {

	}

	/**
	 * The first call, while instance is still null, creates the object inside a lock on the class;
	 * later calls skip the lock and return the stored instance.
	 */
	public static HttpWebService getInstance() {
		if (instance == null) {
			synchronized (HttpWebService.class) {
				instance = new HttpWebService();
			}
		}
		return instance;
	}

	/**
	 * userType is put here as the Integer 1, while changePhone puts the String "1"; keep the type
	 * each endpoint already gets when editing either.
	 */
	public void login(String username, String pwd, HttpCallback httpCallback) {
		Map<String, Object> m = new HashMap<String, Object>();
		m.put("username", username);
		m.put("password", pwd);
		m.put("userType", 1);
		HttpManager.getInstance().post(ApiConstant.URL_LOGIN, m, httpCallback);
	}

	public void queryPatient(String patientId, HttpCallback httpCallback) {
		Map<String, Object> m = new HashMap<String, Object>();
		m.put("patientId", patientId);
		HttpManager.getInstance().post(ApiConstant.URL_PATIENT_QUERY, m,
				httpCallback);
	}

	/**
	 * Passes null as the parameter map, as logOut(HttpCallback) does, while advanceInit passes an
	 * empty map; how null is handled is left to HttpManager.post.
	 */
	public void getOSS(HttpCallback httpCallback) {
		HttpManager.getInstance().post(ApiConstant.URL_APPTOKEN_GETOSS, null,
				httpCallback);
	}

	/**
	 * type is forwarded unchanged, so the caller picks which kind of code the server sends.
	 */
	public void getVerification(String phone, String type,
			HttpCallback httpCallback) {
		Map<String, Object> m = new HashMap<String, Object>();
		m.put("phone", phone);
		m.put("type", type);
		HttpManager.getInstance().post(ApiConstant.URL_USER_VERIFICATION, m,
				httpCallback);
	}

	/**
	 * Sends the new password with the code from getVerification; userType 1 matches the value
	 * login uses.
	 */
	public void resetPassWord(String phone, String pass, String verification,
			HttpCallback httpCallback) {
		Map<String, Object> m = new HashMap<String, Object>();
		m.put("phone", phone);
		m.put("password", pass);
		m.put("verificationCode", verification);
		m.put("userType", 1);
		HttpManager.getInstance().post(ApiConstant.URL_USER_RESETPASS, m,
				httpCallback);
	}

	public void changePwd(String oldpwd, String newPwd,
			HttpCallback httpCallback) {
		Map<String, Object> m = new HashMap<String, Object>();
		m.put("oldpass", oldpwd);
		m.put("newpass", newPwd);
		HttpManager.getInstance().post(ApiConstant.URL_CHANGE_PWD, m,
				httpCallback);
	}

	public void checkverifycode(String phone, String verifycode,
			HttpCallback httpCallback) {
		Map<String, Object> m = new HashMap<String, Object>();
		m.put("phone", phone);
		m.put("vcode", verifycode);
		HttpManager.getInstance().post(ApiConstant.URL_CHECKVERIFYCODE, m,
				httpCallback);
	}

	/**
	 * utype is the String "3" here and in checkLoginName, a separate key from the userType used by
	 * login and resetPassWord.
	 */
	public void checkPhone(String phone, HttpCallback httpCallback) {
		Map<String, Object> m = new HashMap<String, Object>();
		m.put("utype", "3");
		m.put("phone", phone);
		HttpManager.getInstance().post(ApiConstant.URL_CHECK_PHONE, m,
				httpCallback);
	}

	public void checkLoginName(String loginName, HttpCallback httpCallback) {
		Map<String, Object> m = new HashMap<String, Object>();
		m.put("utype", "3");
		m.put("loginname", loginName);
		HttpManager.getInstance().post(ApiConstant.URL_CHECK_LOGINNAME, m,
				httpCallback);
	}

	/**
	 * All six values are sent as Strings exactly as given; no format check is done on sex or
	 * birthday here.
	 */
	public void register(String name, String loginName, String phone,
			String pwd, String sex, String birthday, HttpCallback httpCallback) {
		Map<String, Object> m = new HashMap<String, Object>();
		m.put("name", name);
		m.put("loginname", loginName);
		m.put("phone", phone);
		m.put("password", pwd);
		m.put("sex", sex);
		m.put("birthday", birthday);
		HttpManager.getInstance().post(ApiConstant.URL_REGISTER, m, httpCallback);
	}

	/**
	 * pageSize is fixed at 10 here and in every other paged method below, so changing the page
	 * size means editing each of them.
	 */
	public void getResource(int pageNum, int type, String keyword,
			HttpCallback httpCallback) {
		Map<String, Object> m = new HashMap<String, Object>();
		m.put("pageNum", pageNum);
		m.put("pageSize", 10);
		m.put("type", type);
		m.put("name", keyword);
		HttpManager.getInstance().post(ApiConstant.URL_RESOURCE_PUBLIC, m,
				httpCallback);
	}

	public void getHospitalList(int pageNum, String keyword,
			HttpCallback httpCallback) {
		Map<String, Object> m = new HashMap<String, Object>();
		m.put("pageNum", pageNum);
		m.put("name", keyword);
		m.put("pageSize", 10);
		HttpManager.getInstance().post(ApiConstant.URL_HOSPITAL_LIST, m,
				httpCallback);
	}

	public void getDepartmentList(String hospitalId, int pageNum,
			HttpCallback httpCallback) {
		Map<String, Object> m = new HashMap<String, Object>();
		m.put("hospitalId", hospitalId);
		m.put("pageNum", pageNum);
		m.put("pageSize", 10);
		HttpManager.getInstance().post(ApiConstant.URL_DEPARTMENT_LIST, m,
				httpCallback);
	}

	/**
	 * Lists doctors of one department filtered by serviceType, with paging from the caller.
	 */
	public void getDepartmentDoctorList(String departmentId,
			String serviceType, int pageNum, HttpCallback httpCallback) {
		Map<String, Object> m = new HashMap<String, Object>();
		m.put("departmentId", departmentId);
		m.put("serviceType", serviceType);
		m.put("pageNum", pageNum);
		m.put("pageSize", 10);
		HttpManager.getInstance().post(ApiConstant.URL_DEPARTMENT_DOCTOR_LIST,
				m, httpCallback);
	}

	/**
	 * Overload that searches the same endpoint by name: departmentId and serviceType are sent as
	 * empty strings so the keys are present but carry no filter.
	 */
	public void getDepartmentDoctorList(String name, int pageNum,
			HttpCallback httpCallback) {
		Map<String, Object> m = new HashMap<String, Object>();
		m.put("name", name);
		m.put("departmentId", "");
		m.put("serviceType", "");
		m.put("pageNum", pageNum);
		m.put("pageSize", 10);
		HttpManager.getInstance().post(ApiConstant.URL_DEPARTMENT_DOCTOR_LIST,
				m, httpCallback);
	}

	/**
	 * Copies the bean's fields one-to-one into map keys and adds the constant productType "1";
	 * bean must be non-null or the first read of bean.id throws NullPointerException.
	 */
	public void saveAdvance(AdvanceServerRequestBean bean,
			HttpCallback httpCallback) {
		Map<String, Object> m = new HashMap<String, Object>();
		m.put("id", bean.id);
		m.put("doctorId", bean.doctorId);
		m.put("appeal", bean.appeal);
		m.put("incidence", bean.incidence);
		m.put("lesionProcess", bean.lesionProcess);
		m.put("treatment", bean.treatment);
		m.put("diseaseHistory", bean.diseaseHistory);
		m.put("lifeExperience", bean.lifeExperience);
		m.put("spirit", bean.spirit);
		m.put("dailyLife", bean.dailyLife);
		m.put("marriedLife", bean.marriedLife);
		m.put("familyDisease", bean.familyDisease);
		m.put("returnVisit", bean.returnVisit);
		m.put("caseUrl", bean.caseUrl);
		m.put("orderTime", bean.orderTime);
		m.put("serviceType", bean.serviceType);
		m.put("timelong", bean.timelong);
		m.put("isFree", bean.isFree);
		m.put("note", bean.not);
		m.put("type", bean.type);
		m.put("tongueUrl", bean.tongueUrl);
		m.put("tongueBottomUrl", bean.tongueBottomUrl);
		m.put("faceUrl", bean.faceUrl);
		m.put("nailUrl", bean.nailUrl);
		m.put("productType", "1");
		HttpManager.getInstance().post(ApiConstant.URL_ADVANCE_SAVE, m,
				httpCallback);
	}

	/**
	 * Sends only the appointment id, under the key appointmentId, to the detail endpoint.
	 */
	public void advanceCode(String appId, HttpCallback httpCallback) {
		Map<String, Object> m = new HashMap<String, Object>();
		m.put("appointmentId", appId);
		HttpManager.getInstance().post(ApiConstant.URL_ADVANCE_DETAIL, m,
				httpCallback);
	}

	/**
	 * Same single-key body as advanceCode, sent to the refund endpoint instead.
	 */
	public void refundAdvance(String appId, HttpCallback httpCallback) {
		Map<String, Object> m = new HashMap<String, Object>();
		m.put("appointmentId", appId);
		HttpManager.getInstance().post(ApiConstant.URL_ADVANCE_REFUND, m,
				httpCallback);
	}

	/**
	 * The type argument is sent under the key title. The name key is added only when
	 * TextUtils.isEmpty is false, so a null or "" doctorName leaves the search filter out entirely
	 * rather than sending a blank value.
	 */
	public void getDoctorList(int type, int pageNum, String doctorName,
			HttpCallback httpCallback) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("title", type);
		param.put("pageNum", pageNum);
		param.put("pageSize", 10);
		if (!TextUtils.isEmpty(doctorName)) {
			param.put("name", doctorName);
		}

		HttpManager.getInstance().post(ApiConstant.URL_DOCTOR_FAMOUSLIST,
				param, httpCallback);
	}

	/**
	 * Pages one doctor's resources, with type choosing the kind of resource.
	 */
	public void getDoctorResourece(String doctorId, int type, int pageNum,
			HttpCallback httpCallback) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("doctorId", doctorId);
		param.put("type", type);
		param.put("pageNum", pageNum);
		param.put("pageSize", 10);
		HttpManager.getInstance().post(ApiConstant.URL_RESOURCE_DOCTOR, param,
				httpCallback);
	}

	/**
	 * name is always sent as an empty string, so only doctorId and paging narrow the list.
	 */
	public void getMedicalRecordList(String doctorId, int pageNum,
			HttpCallback httpCallback) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("doctorId", doctorId);
		param.put("name", "");
		param.put("pageNum", pageNum);
		param.put("pageSize", 10);
		HttpManager.getInstance().post(ApiConstant.URL_MEDICALRECORD_LISTDOCTOR,
				param, httpCallback);
	}

	/**
	 * Paging keys are added only when relationType equals "1"; "1".equals(...) also tolerates
	 * null, so a null or any other relationType sends just doctorId and relationType with no
	 * paging.
	 */
	public void getDoctorCircelList(String doctorId, String relationType,
			int pageNum, HttpCallback httpCallback) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("doctorId", doctorId);
		param.put("relationType", relationType);
		if ("1".equals(relationType)) {
			param.put("pageNum", pageNum);
			param.put("pageSize", 10);
		}
		HttpManager.getInstance().post(ApiConstant.URL_DOCTORCIRCLE_LIST,
				param, httpCallback);
	}

	/**
	 * The only parameter is the constant type 5.
	 */
	public void getHeanlthyCircleTabs(HttpCallback httpCallback) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("type", 5);
		HttpManager.getInstance().post(ApiConstant.URL_HEALTHYCIRCLE_TABS,
				param, httpCallback);
	}

	/**
	 * title is sent as given, including null, unlike getDoctorList which drops an empty name.
	 */
	public void getHeanlthyCircleList(String diseaseClassId, int pageNum,
			String title, HttpCallback httpCallback) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("diseaseClassId", diseaseClassId);
		param.put("pageNum", pageNum);
		param.put("title", title);
		param.put("pageSize", 10);
		HttpManager.getInstance().post(ApiConstant.URL_HEALTHYCIRCLE_List,
				param, httpCallback);
	}

	public void addHeanlthyCircle(String diseaseClassId, String id,
			String url, String type, HttpCallback httpCallback) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("diseaseClassId", diseaseClassId);
		param.put("title", id);
		param.put("content", url);
		param.put("pictureUrl", type);
		HttpManager.getInstance().post(ApiConstant.URL_HEALTHYCIRCLE_ADD,
				param, httpCallback);
	}

	/**
	 * index is the page number and is sent as pageNum.
	 */
	public void getTestResultList(String patientId, String type, int index,
			HttpCallback httpCallback) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("patientId", patientId);
		param.put("type", type);
		param.put("pageNum", index);
		param.put("pageSize", 10);
		HttpManager.getInstance().post(ApiConstant.URL_TESTRESULT_LIST, param,
				httpCallback);
	}

	/**
	 * Pages one patient's health records, ten per page.
	 */
	public void getHealthRecordList(String patientId, int index,
			HttpCallback httpCallback) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("patientId", patientId);
		param.put("pageNum", index);
		param.put("pageSize", 10);
		HttpManager.getInstance().post(ApiConstant.URL_HEALTH_RECORD_LIST,
				param, httpCallback);
	}
	
	/**
	 * The record id goes under the generic key id.
	 */
	public void deleteHealthRecord(String physicalResultId,
			HttpCallback httpCallback) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("id", physicalResultId);
		HttpManager.getInstance().post(ApiConstant.URL_HEALTH_RECORD_DELETE,
				param, httpCallback);
	}
	
	/**
	 * Argument names differ from the keys sent: physicalResultFileId becomes resultUrl, summary
	 * becomes description and physicalTypeId becomes physicalType; the four image URLs keep their
	 * names.
	 */
	public void saveHealthRecord(String physicalResultFileId,
			String physicalTime, String summary, String physicalTypeId,
			String tongueUrl,String tongueBottomUrl,String faceUrl,
			String nailUrl,HttpCallback httpCallback) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("resultUrl", physicalResultFileId);
		param.put("physicalTime", physicalTime);
		param.put("description", summary);
		param.put("physicalType", physicalTypeId);
		param.put("tongueUrl", tongueUrl);
		param.put("tongueBottomUrl", tongueBottomUrl);
		param.put("faceUrl", faceUrl);
		param.put("nailUrl", nailUrl);
		HttpManager.getInstance().post(ApiConstant.URL_HEALTH_RECORD_SAVE,
				param, httpCallback);
	}
	
	/**
	 * Unlike deleteHealthRecord, the id is sent under physicalResultId rather than id.
	 */
	public void getHealthRecordDetail(String physicalResultId,
			HttpCallback httpCallback) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("physicalResultId", physicalResultId);
		HttpManager.getInstance().post(ApiConstant.URL_HEALTH_RECORD_DETAIL,
				param, httpCallback);
	}
	
	/**
	 * Sends the same keys as saveHealthRecord plus id, so the server updates that record instead
	 * of creating one.
	 */
	public void editHealthRecord(String physicalRecordId, String physicalType,
			String physicalTime, String summary, String resultUrlIds,
			String tongueUrl,String tongueBottomUrl,String faceUrl,
			String nailUrl,HttpCallback httpCallback) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("id", physicalRecordId);
		param.put("physicalType", physicalType);
		param.put("physicalTime", physicalTime);
		param.put("description", summary);
		param.put("resultUrl", resultUrlIds);
		param.put("tongueUrl", tongueUrl);
		param.put("tongueBottomUrl", tongueBottomUrl);
		param.put("faceUrl", faceUrl);
		param.put("nailUrl", nailUrl);
		HttpManager.getInstance().post(ApiConstant.URL_HEALTH_RECORD_EDIT,
				param, httpCallback);
	}
	
	/**
	 * Pages a doctor's evaluations by doctorId.
	 */
	public void getDoctorEvaluateList(String doctorId,
			int index, HttpCallback httpCallback) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("doctorId", doctorId);
		param.put("pageNum", index);
		param.put("pageSize", 10);
		HttpManager.getInstance().post(ApiConstant.URL_DOCTOR_EVALUATE_LIST,
				param, httpCallback);
	}
	
	/**
	 * The catetory argument is sent under the key type.
	 */
	public void getAishaguanList(int catetory,
			int index, HttpCallback httpCallback) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("type", catetory);
		param.put("pageNum", index);
		param.put("pageSize", 10);
		HttpManager.getInstance().post(ApiConstant.URL_DICT_SCCATEGORY,
				param, httpCallback);
	}
	
	/**
	 * parentId is sent as classifyId and catetory as type, pairing this call with the category
	 * list from getAishaguanList.
	 */
	public void getAishaguanNextList(int catetory,String parentId,
			String title,int index, HttpCallback httpCallback) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("type", catetory);
		param.put("pageNum", index);
		param.put("classifyId", parentId);
		param.put("pageSize", 10);
		param.put("title", title);
		HttpManager.getInstance().post(ApiConstant.URL_APPOINTMENT_QUERY,
				param, httpCallback);
	}
	
	/**
	 * cmIllnessName is sent as given, including null or empty.
	 */
	public void getYixuehuiList(int index,String cmIllnessName,
			 HttpCallback httpCallback) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("pageNum", index);
		param.put("pageSize", 10);
		param.put("cmIllnessName", cmIllnessName);
		HttpManager.getInstance().post(ApiConstant.URL_MEDICALRECORD_QUERYPUBLIC,
				param, httpCallback);
	}
	
	/**
	 * Fetches one medical record by its id.
	 */
	public void getMedicalRecordDetail(String medicalRecordId,
			 HttpCallback httpCallback) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("medicalRecordId", medicalRecordId);
		HttpManager.getInstance().post(ApiConstant.URL_MEDICALRECORD_DETAIL,
				param, httpCallback);
	}
	
	/**
	 * Checks a doctor and service type pair before an appointment is saved with saveAdvance.
	 */
	public void checkAdvacne(String doctorId,String serviceType,
			 HttpCallback httpCallback) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("doctorId", doctorId);
		param.put("serviceType", serviceType);
		HttpManager.getInstance().post(ApiConstant.URL_CHECK_ADVANCE,
				param, httpCallback);
	}
	
	/**
	 * The appointment id goes under the key id, not appointmentId as in refundAdvance and okVisit.
	 */
	public void notifyAdvance(String appointmentId,String status,
			 HttpCallback httpCallback) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("id", appointmentId);
		param.put("status", status);
		HttpManager.getInstance().post(ApiConstant.URL_NOTIFY_ADVANCE,
				param, httpCallback);
	}

	/**
	 * userType here is the String "1", unlike the Integer 1 in login and resetPassWord.
	 */
	public void changePhone(String phone,String code,
			HttpCallback httpCallback) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("phone", phone);
		param.put("verificationCode", code);
		param.put("userType", "1");
		HttpManager.getInstance().post(ApiConstant.URL_CHANGE_PHONE,
				param, httpCallback);
	}

	public void logOut(HttpCallback httpCallback) {
		HttpManager.getInstance().post(ApiConstant.URL_LOGOUT,null,
				httpCallback);
	}
	
	/**
	 * Fire-and-forget overload: passes a callback whose three methods do nothing, so the outcome
	 * of the logout request is ignored.
	 */
	public void logOut() {
		logOut(new HttpCallback() {
			
			@Override
			public void onSuccess(String msg) {

			}
			
			@Override
			public void onStart() {

			}
			
			@Override
			public void onFailure(String failureMessage) {

			}
		});
	}

	/**
	 * The key chnnel and its constant "2" are sent as written; the server matches on that exact
	 * key.
	 */
	public void feedback(String content,
			HttpCallback httpCallback) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("content", content);
		param.put("chnnel", "2");
		HttpManager.getInstance().post(ApiConstant.URL_FEEDBACK,
				param, httpCallback);
	}
	
	/**
	 * type and value are forwarded unchanged to a single edit endpoint.
	 */
	public void saveInformation(int type,String value,
			HttpCallback httpCallback) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("type", type);
		param.put("value", value);
		HttpManager.getInstance().post(ApiConstant.URL_EDIT_INFORMATION,
				param, httpCallback);
	}
	
	/**
	 * Pages the evaluation list, ten per page.
	 */
	public void getEvaluateList(int index,
			HttpCallback httpCallback) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("pageNum", index);
		param.put("pageSize", 10);
		HttpManager.getInstance().post(ApiConstant.URL_EVALUATE_LIST,
				param, httpCallback);
	}

	/**
	 * isService and serviceType are sent as given to filter the appointment list.
	 */
	public void getAdvanceList(int index,String isService,String serviceType,
			HttpCallback httpCallback) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("pageNum", index);
		param.put("pageSize", 10);
		param.put("isService", isService);
		param.put("serviceType", serviceType);
		HttpManager.getInstance().post(ApiConstant.URL_ADVANCE_LIST,
				param, httpCallback);
	}
	
	/**
	 * satisfaction is sent as an int and note as free text.
	 */
	public void evaluateDoctor(String appointmentId,String doctorId,int satisfaction,
			String note,HttpCallback httpCallback) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("appointmentId", appointmentId);
		param.put("doctorId", doctorId);
		param.put("satisfaction", satisfaction);
		param.put("note", note);
		HttpManager.getInstance().post(ApiConstant.URL_EVALUATE_DOCTOR,
				param, httpCallback);
	}
	
	/**
	 * isQueryRelation is always the String "0".
	 */
	public void getDoctorDetail(String doctorId,HttpCallback httpCallback) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("doctorId", doctorId);
		param.put("isQueryRelation", "0");
		HttpManager.getInstance().post(ApiConstant.URL_DOCTOR_DETAIL,
				param, httpCallback);
	}
	
	/**
	 * Sends only the appointment id.
	 */
	public void okVisit(String appointmentId,HttpCallback httpCallback) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("appointmentId", appointmentId);
		HttpManager.getInstance().post(ApiConstant.URL_OK_VISIT,
				param, httpCallback);
	}
	
	/**
	 * The level argument is sent under the key parentId.
	 */
	public void getRegion(String level,HttpCallback httpCallback) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("parentId", level);
		HttpManager.getInstance().post(ApiConstant.URL_GET_REGION,
				param, httpCallback);
	}
	
	/**
	 * Sends an empty map rather than null, unlike getOSS and logOut.
	 */
	public void advanceInit(HttpCallback httpCallback) {
		HashMap<String, Object> param = new HashMap<String, Object>();
		HttpManager.getInstance().post(ApiConstant.URL_ADVANCE_INIT,
				param, httpCallback);
	}
	
	/**
	 * type "0" and productType "1" are both sent as Strings.
	 */
	public void getVersionMsg(HttpCallback httpCallback) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("type", "0");
		param.put("productType", "1");
		HttpManager.getInstance().post(ApiConstant.URL_GET_VERSION,
				param, httpCallback);
	}
	
	/**
	 * The problem argument is sent under the key patientId.
	 */
	public void getZhusuList(String problem,int index,HttpCallback httpCallback) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("patientId", problem);
		param.put("pageNum", index);
		param.put("pageSize", 10);
		HttpManager.getInstance().post(ApiConstant.URL_GET_ZHUSU,
				param, httpCallback);
	}
	
	/**
	 * Pages the child list using only page number and size.
	 */
	public void getChildList(int index,HttpCallback httpCallback) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("pageNum", index);
		param.put("pageSize", 10);
		HttpManager.getInstance().post(ApiConstant.URL_GET_CHILD,
				param, httpCallback);
	}
}
