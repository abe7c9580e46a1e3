/*
 * Wraps each server call of the case-record module in a static method that takes the call's fields
 * and a RequestCallBack. Each method with fields fills a fresh JSONObject, and if a JSONException
 * is thrown it logs the error and carries on. It then passes params.toString() to
 * XUtilsRequest.asyncPostJson, together with the inherited URL prefix plus a RequestMethod path
 * and USER_AGENT. The reply reaches the caller only through the callback. getMeridian is the one
 * method that sends no body. Apart from the log tag, the class declares no fields, so calls share
 * no state.
 */
package com.bratezo.yilingdoctor.yianguan.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.bratezo.yilingdoctor.BaseRequest;
import com.bratezo.yilingdoctor.base.util.DebugLog;
import com.bratezo.yilingdoctor.framework.net.XUtilsRequest;
import com.bratezo.yilingdoctor.yianguan.utils.entity.JingluoBean;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class YiAnGuanRequest extends BaseRequest {
	/**
	 * This tag is passed to DebugLog in every catch block. Its value is the simple class name.
	 */
	private static final String TAG = YiAnGuanRequest.class.getSimpleName();

	/**
	 * 查询医案馆所有医生
	 * 
	 * @param name
	 * @param doctorId
	 * @param pageNum
	 * @param pageSize
	 * @param callback
	 */
	public static void getMedicalrecordListdoctor(String name, String doctorId, int pageNum, int pageSize,
			RequestCallBack<String> callback) {
		// org.json's put removes the mapping when the value is null. So a null name or doctorId is
		// left out of the body instead of being sent as null.
		JSONObject params = new JSONObject();
		try {
			params.put("pageNum", pageNum);
			params.put("pageSize", pageSize);
			params.put("doctorId", doctorId);
			params.put("name", name);
		} catch (JSONException e) {
			// The error is only logged. The request still goes out with whatever keys were put
			// before the exception.
			DebugLog.e(TAG, "getMedicalrecordListdoctor()", e);
		}
		XUtilsRequest.asyncPostJson(URL + RequestMethod.URL_MEDICALRECORD_LISTDOCTOR, USER_AGENT, params.toString(),
				callback);
	}

	/**
	 * 西医疾病字典
	 * 
	 * @param name
	 * @param pageSize
	 * @param pageNum
	 * @param callback
	 */
	public static void getWmillness(String name, int pageSize, int pageNum, RequestCallBack<String> callback) {
		// This method takes name, pageSize, pageNum in that order, while the listdoctor call takes
		// pageNum before pageSize. The body keys are the same either way, so swapped arguments
		// would not be caught.
		JSONObject params = new JSONObject();
		try {
			params.put("pageNum", pageNum);
			params.put("pageSize", pageSize);
			params.put("name", name);
		} catch (JSONException e) {
			DebugLog.e(TAG, "getWmillness()", e);
		}
		XUtilsRequest.asyncPostJson(URL + RequestMethod.URL_DICT_WMILLNESS, USER_AGENT, params.toString(), callback);
	}

	/**
	 * 字典列表
	 * 
	 * @param type
	 *            1.正面 2.反面 3.其它
	 * @param callback
	 */
	public static void getTechnique(String type, RequestCallBack<String> callback) {
		JSONObject params = new JSONObject();
		try {
			// type is a string such as "1", matching the side codes listed in the Javadoc.
			params.put("type", type);
		} catch (JSONException e) {
			DebugLog.e(TAG, "getTechnique()", e);
		}
		XUtilsRequest.asyncPostJson(URL + RequestMethod.URL_DICT_TECHNIQUE, USER_AGENT, params.toString(), callback);
	}

	/**
	 * @Title: getMedicalrecordInit
	 * @Description: 病历信息初始化
	 * @param id
	 *            病历ID type 0表示为新增病历 1表示编辑病例
	 */
	public static void getMedicalrecordInit(String id, String type, RequestCallBack<String> callback) {
		JSONObject params = new JSONObject();
		try {
			// Per the Javadoc, type "0" starts a new record and "1" edits the record named by id.
			params.put("id", id);
			params.put("type", type);
		} catch (JSONException e) {
			DebugLog.e(TAG, "getMedicalrecordInit()", e);
		}
		XUtilsRequest.asyncPostJson(URL + RequestMethod.URL_MEDICALRECORD_INIT, USER_AGENT, params.toString(), callback);
	}

	/**
	 * @Title: setMedicalrecord_info
	 * @Description: 病人基本信息设置
	 * @param id
	 *            病历ID
	 */
	public static void setMedicalrecord_info(String id, String name, String age, String sex,
			RequestCallBack<String> callback) {
		JSONObject params = new JSONObject();
		try {
			params.put("id", id);
			// The name parameter is sent under the key patientName, not name.
			params.put("patientName", name);
			params.put("age", age);
			params.put("sex", sex);
		} catch (JSONException e) {
			DebugLog.e(TAG, "setMedicalrecord_info()", e);
		}
		XUtilsRequest.asyncPostJson(URL + RequestMethod.URL_MEDICALRECORD_EDITBASIC, USER_AGENT, params.toString(),
				callback);
	}

	/**
	 * @Title: setMedicalrecord_title
	 * @Description: 病人基本信息标题设置
	 * @param id
	 *            病历ID
	 */
	public static void setMedicalrecord_title(String id, String title, RequestCallBack<String> callback) {
		// This setter and the info, treatTime, weather and appeal setters each post the id plus
		// their own field group to the same editbasic path. So every edit is a separate request.
		JSONObject params = new JSONObject();
		try {
			params.put("id", id);
			params.put("title", title);
		} catch (JSONException e) {
			DebugLog.e(TAG, "setMedicalrecord_title()", e);
		}
		XUtilsRequest.asyncPostJson(URL + RequestMethod.URL_MEDICALRECORD_EDITBASIC, USER_AGENT, params.toString(),
				callback);
	}

	/**
	 * @Title: setMedicalrecord_treatTime
	 * @Description: 病人基本信息就诊时间设置
	 * @param id
	 *            病历ID
	 */
	public static void setMedicalrecord_treatTime(String id, String treatTime, RequestCallBack<String> callback) {
		JSONObject params = new JSONObject();
		try {
			params.put("id", id);
			params.put("treatTime", treatTime);
		} catch (JSONException e) {
			DebugLog.e(TAG, "setMedicalrecord_treatTime()", e);
		}
		XUtilsRequest.asyncPostJson(URL + RequestMethod.URL_MEDICALRECORD_EDITBASIC, USER_AGENT, params.toString(),
				callback);
	}
	/**
	 * @Title: setMedicalrecord_weather
	 * @Description: 病人基本信息天气
	 * @param id
	 *            病历ID
	 */
	public static void setMedicalrecord_weather(String id, String weather, RequestCallBack<String> callback) {
		JSONObject params = new JSONObject();
		try {
			params.put("id", id);
			params.put("weather", weather);
		} catch (JSONException e) {
			DebugLog.e(TAG, "setMedicalrecord_weather()", e);
		}
		XUtilsRequest.asyncPostJson(URL + RequestMethod.URL_MEDICALRECORD_EDITBASIC, USER_AGENT, params.toString(),
				callback);
	}
	
	/**
	 * @Title: setMedicalrecord_appeal
	 * @Description: 病人病历资料，包括主诉，现病史
	 * @param id
	 *            病历ID type 0主诉 1现病史 2kexiazheng 3既往史 4辨证分析
	 */
	public static void setMedicalrecord_appeal(String id, String content, int type, RequestCallBack<String> callback) {
		JSONObject params = new JSONObject();
		try {
			params.put("id", id);
			// type picks the single key that content is stored under: 0 appeal, 1 diseaseHistory,
			// 2 kexiazheng, 3 pastHistory, 4 dialecticalAnalysis. For example, type 3 with "x"
			// sends {"id":id,"pastHistory":"x"}. Any other type sends only the id.
			if (type == 0) {
				params.put("appeal", content);
			} else if (type == 1) {
				params.put("diseaseHistory", content);
			} else if (type == 2) {
				params.put("kexiazheng", content);
			} else if (type == 3) {
				params.put("pastHistory", content);
			} else if (type == 4) {
				params.put("dialecticalAnalysis", content);
			}
		} catch (JSONException e) {
			DebugLog.e(TAG, "setMedicalrecord_appeal()", e);
		}
		XUtilsRequest.asyncPostJson(URL + RequestMethod.URL_MEDICALRECORD_EDITBASIC, USER_AGENT, params.toString(),
				callback);
	}

	/**
	 * @Title: setMedicalrecord_zhenduan
	 * @Description: 病人病历诊断设置
	 * @param id
	 *            病历ID type "1"中医疾病 "2"病症 (ZhenDuanActivity's types)
	 */
	public static void setMedicalrecord_zhenduan(String id, String diseaseId, String diseaseName, String type,
			RequestCallBack<String> callback) {
		JSONObject params = new JSONObject();
		try {
			params.put("id", id);
			// Type must not be null. The NullPointerException from equals is not caught here,
			// because only JSONException is handled. "1" fills the cmIllness keys and "2" fills
			// the recipeSymptom keys. Anything else sends only the id.
			if (type.equals("1")) {
				params.put("cmIllnessId", diseaseId);
				params.put("cmIllnessName", diseaseName);
			} else if (type.equals("2")) {
				params.put("recipeSymptomId", diseaseId);
				params.put("recipeSymptomName", diseaseName);
			}
		} catch (JSONException e) {
			DebugLog.e(TAG, "setMedicalrecord_appeal()", e);
		}
		XUtilsRequest.asyncPostJson(URL + RequestMethod.URL_MEDICALRECORD_EDITBASIC, USER_AGENT, params.toString(),
				callback);
	}

	/**
	 * @Title: setMedicalrecord_xiyi
	 * @Description: 编辑病人病历中的西医诊断1,2,3
	 * @param id
	 *            病历ID
	 */
	public static void setMedicalrecord_xiyi(String id, String xy_1, String xy_2, String xy_3,
			RequestCallBack<String> callback) {
		JSONObject params = new JSONObject();
		try {
			params.put("id", id);
			// TextUtils.isEmpty is true for both null and "", so each blank slot is left out of
			// the body. For example, with only xy_2 set the body is id plus wmIllnessSecond. An
			// empty string therefore cannot be written into a slot through this call.
			if (!TextUtils.isEmpty(xy_1)) {
				params.put("wmIllnessFirst", xy_1);
			}
			if (!TextUtils.isEmpty(xy_2)) {
				params.put("wmIllnessSecond", xy_2);
			}
			if (!TextUtils.isEmpty(xy_3)) {
				params.put("wmIllnessThird", xy_3);
			}
		} catch (JSONException e) {
			DebugLog.e(TAG, "setMedicalrecord_xiyi()", e);
		}
		XUtilsRequest.asyncPostJson(URL + RequestMethod.URL_MEDICALRECORD_EDITBASIC, USER_AGENT, params.toString(),
				callback);
	}

	/**
	 * @Title: setFuZhu_xiyi
	 * @Description: 编辑病人病历的辅助检查(文字, 图片)
	 * @param id
	 *            病历ID
	 */
	public static void setFuZhu_xiyi(String id, String xy_1, String xy_2, RequestCallBack<String> callback) {
		JSONObject params = new JSONObject();
		try {
			params.put("id", id);
			// The text and the uploaded photos' names, under the keys the case detail reads.
			if (!TextUtils.isEmpty(xy_1)) {
				params.put("physical", xy_1);
			}
			if (!TextUtils.isEmpty(xy_2)) {
				params.put("physicalUrl", xy_2);
			}
		} catch (JSONException e) {
			DebugLog.e(TAG, "setMedicalrecord_xiyi()", e);
		}
		XUtilsRequest.asyncPostJson(URL + RequestMethod.URL_MEDICALRECORD_EDITBASIC, USER_AGENT, params.toString(),
				callback);
	}

	/**
	 * 维护药方药材
	 */
	public static void setMedicalrecordEditprescript(String id, String prescriptName, String medicalRecordsId,
			String quantity, String usageDescript, String imageUrl, List mrCrudeDrugsList,
			RequestCallBack<String> callback) {
		JSONObject params = new JSONObject();
		try {
			// The six scalar fields are put before the list step, so they are still in the body if
			// that step fails.
			params.put("id", id);
			params.put("prescriptName", prescriptName);
			params.put("medicalRecordsId", medicalRecordsId);
			params.put("quantity", quantity);
			params.put("usageDescript", usageDescript);
			params.put("imageUrl", imageUrl);
			// Gson turns the list into JSON text, which is parsed back into a JSONArray so the
			// list nests as an array and not as a quoted string. A null list becomes the text
			// "null", which JSONArray rejects with a JSONException, so the request then goes out
			// without mrCrudeDrugsList.
			Gson gson = new Gson();
			String mrCrudeDrugs = gson.toJson(mrCrudeDrugsList);
			JSONArray array = new JSONArray(mrCrudeDrugs);
			params.put("mrCrudeDrugsList", array);
		} catch (JSONException e) {
			DebugLog.e(TAG, "setMedicalrecordEditprescript()", e);
		}
		XUtilsRequest.asyncPostJson(URL + RequestMethod.URL_MEDICALRECORD_EDITPRESCRIPT, USER_AGENT, params.toString(),
				callback);
	}

	/**
	 * @Title: getAddprescript
	 * @Description: 为病历添加处方
	 * @param medicalRecordsId
	 *            病历ID
	 */
	public static void getAddprescript(String medicalRecordsId, RequestCallBack<String> callback) {
		JSONObject params = new JSONObject();
		try {
			// The add-prescription, delete-prescription and commit calls key the record as
			// medicalRecordsId, while deletecache and delete key it as id.
			params.put("medicalRecordsId", medicalRecordsId);
		} catch (JSONException e) {
			DebugLog.e(TAG, "getAddprescript()", e);
		}
		XUtilsRequest.asyncPostJson(URL + RequestMethod.URL_MEDICALRECORD_ADDPRESCRIPT, USER_AGENT, params.toString(),
				callback);
	}
	
	

	/**
	 * @Title: getRecipeRecommend
	 * @Description: 智能推荐处方列表查询
	 * @param symptomId
	 *            病症id，和illnessId两个必传一个，当id都有值时，以id处理优先
	 */
	public static void getRecipeRecommend(String symptomId,String illnessId,int pageNum,int pageSize,RequestCallBack<String> callback) {
		JSONObject params = new JSONObject();
		try {
			// Both ids are always put, and a null one drops out of the body. A caller can
			// therefore pass only the id it has, and the Javadoc says the server prefers symptomId
			// when both are present.
			params.put("symptomId", symptomId);
			params.put("illnessId", illnessId);
			params.put("pageNum", pageNum);
			params.put("pageSize", pageSize);
		} catch (JSONException e) {
			DebugLog.e(TAG, "getRecipeRecommend()", e);
		}
		XUtilsRequest.asyncPostJson(URL + RequestMethod.URL_RECIPE_RECOMMEND, USER_AGENT, params.toString(),
				callback);
	}

	/**
	 * @Title: getDeleteprescript
	 * @Description: 为病历删除处方
	 * @param medicalRecordsId
	 *            病历ID
	 */
	public static void getDeleteprescript(String medicalRecordsId, RequestCallBack<String> callback) {
		JSONObject params = new JSONObject();
		try {
			params.put("medicalRecordsId", medicalRecordsId);
		} catch (JSONException e) {
			DebugLog.e(TAG, "getDeleteprescript()", e);
		}
		XUtilsRequest.asyncPostJson(URL + RequestMethod.URL_MEDICALRECORD_DELETEPRESCRIPT, USER_AGENT,
				params.toString(), callback);
	}

	/**
	 * @Title: getDeletecache
	 * @Description: 删除病历相关的内容（针刺方法，药方等）
	 * @param id
	 *            病历ID
	 */
	public static void getDeletecache(String id, RequestCallBack<String> callback) {
		JSONObject params = new JSONObject();
		try {
			// As in getMedicalrecord_Delete, the record goes under id here, not medicalRecordsId.
			params.put("id", id);
		} catch (JSONException e) {
			DebugLog.e(TAG, "getDeletecache()", e);
		}
		XUtilsRequest.asyncPostJson(URL + RequestMethod.URL_MEDICALRECORD_DELETECACHE, USER_AGENT, params.toString(),
				callback);
	}

	/**
	 * @Title: getMeridian
	 * @Description: 经络典表有经络基本信息
	 */
	public static void getMeridian(RequestCallBack<String> callback) {
		// No JSONObject is built here, and null is handed over as the body.
		XUtilsRequest.asyncPostJson(URL + RequestMethod.URL_DICT_MERIDIAN, USER_AGENT, null, callback);
	}

	/**
	 * @Title: getAcupoint
	 * @Description: 穴位字典
	 * @param meridianId
	 *            想要获取的数据属于哪个经络
	 */
	public static void getAcupoint(String meridianId, RequestCallBack<String> callback) {
		JSONObject params = new JSONObject();
		try {
			// meridianId is the only key, and it picks which meridian's acupoints the dictionary
			// returns.
			params.put("meridianId", meridianId);
		} catch (JSONException e) {
			DebugLog.e(TAG, "getAcupoint()", e);
		}
		XUtilsRequest.asyncPostJson(URL + RequestMethod.URL_DICT_ACUPOINT, USER_AGENT, params.toString(), callback);
	}

	/**
	 * @Title: getEditscrapingcupping
	 * @Description: 编辑经络刺法
	 */
	public static void getEditscrapingcupping(String Id, String medicalRecordsId, String type, String technique,
			String techniqueName, String minutes, String startAcupointName, String endAcupointName, String note,
			List<JingluoBean> scMeridianList, RequestCallBack<String> callback) {
		JSONObject params = new JSONObject();
		try {
			// The capitalised Id parameter is sent under the lower-case key id.
			params.put("id", Id);
			params.put("medicalRecordsId", medicalRecordsId);
			params.put("type", type);
			params.put("technique", technique);
			params.put("techniqueName", techniqueName);
			params.put("minutes", minutes);
			// The parameters named startAcupointName and endAcupointName are sent under the keys
			// startAcupoint and endAcupoint.
			params.put("startAcupoint", startAcupointName);
			params.put("endAcupoint", endAcupointName);
			params.put("note", note);
			// This uses the same list path as the prescription edit: Gson text is reparsed as a
			// JSONArray. A null scMeridianList throws here, and the body is sent without that key
			// but with the nine fields above already set.
			Gson gson = new Gson();
			String scMeridian = gson.toJson(scMeridianList);
			JSONArray array = new JSONArray(scMeridian);
			params.put("scMeridianList", array);
		} catch (JSONException e) {
			DebugLog.e(TAG, "getEditscrapingcupping()", e);
		}
		XUtilsRequest.asyncPostJson(URL + RequestMethod.URL_EDITSCRAPINGCUPPING, USER_AGENT, params.toString(),
				callback);
	}

	/**
	 * @Title: getGetscrapingcupping
	 * @Description: 获取刺法
	 */
	public static void getGetscrapingcupping(String medicalRecordsId, String type, RequestCallBack<String> callback) {
		JSONObject params = new JSONObject();
		try {
			params.put("medicalRecordsId", medicalRecordsId);
			// type is passed through unchanged as a string, and together with the record id it
			// selects which method to fetch.
			params.put("type", type);
		} catch (JSONException e) {
			DebugLog.e(TAG, "getGetscrapingcupping()", e);
		}
		XUtilsRequest.asyncPostJson(URL + RequestMethod.URL_GETSCRAPINGCUPPING, USER_AGENT, params.toString(),
				callback);
	}

	/**
	 * @Title: getMedicalrecord_Commit
	 * @Description: 保存病历
	 */
	public static void getMedicalrecord_Commit(String medicalRecordsId, RequestCallBack<String> callback) {
		JSONObject params = new JSONObject();
		try {
			params.put("medicalRecordsId", medicalRecordsId);
		} catch (JSONException e) {
			DebugLog.e(TAG, "getMedicalrecord_Commit()", e);
		}
		XUtilsRequest.asyncPostJson(URL + RequestMethod.URL_MEDICALRECORD_COMMIT, USER_AGENT, params.toString(),
				callback);
	}

	/**
	 * @Title: getMedicalrecord_Delete
	 * @Description: 删除病历
	 */
	public static void getMedicalrecord_Delete(String id, RequestCallBack<String> callback) {
		JSONObject params = new JSONObject();
		try {
			params.put("id", id);
		} catch (JSONException e) {
			DebugLog.e(TAG, "getMedicalrecord_Delete()", e);
		}
		XUtilsRequest.asyncPostJson(URL + RequestMethod.URL_MEDICALRECORD_DELETE, USER_AGENT, params.toString(),
				callback);
	}

	/**
	 * 名老中医
	 * 
	 * @param pageNum
	 *            第几页
	 * @param pageSize
	 *            页面大小
	 * @param type
	 *            1：名老中医， 2：古典医籍
	 * @param name
	 *            搜索关键字
	 */
	public static void getMedicalrecordList(int pageNum, int pageSize, int type, String name,
			RequestCallBack<String> callback) {
		JSONObject params = new JSONObject();
		try {
			// type is an int here, 1 for famous doctors and 2 for classic texts per the Javadoc.
			// Both kinds go to the listfamous path.
			params.put("pageNum", pageNum);
			params.put("pageSize", pageSize);
			params.put("type", type);
			// name is added only when it is non-empty, so a null or "" keyword sends no name key
			// at all.
			if (!TextUtils.isEmpty(name)) {
				params.put("name", name);
			}
		} catch (JSONException e) {
			DebugLog.e(TAG, "getAcupoint()", e);
		}
		XUtilsRequest.asyncPostJson(URL + RequestMethod.URL_MEDICALRECORD_LISTFAMOUS, USER_AGENT, params.toString(),
				callback);
	}

	/**
	 * 古典方剂
	 * 
	 * @param pageNum
	 *            第几页
	 * @param pageSize
	 *            页面大小
	 * @param name
	 *            搜索关键字
	 */
	public static void getMedicalrecordGuDianList(int pageNum, int pageSize, String name,
			RequestCallBack<String> callback) {
		JSONObject params = new JSONObject();
		try {
			// This is the same paging body as getMedicalrecordList but without a type key, and it
			// is posted to the listclassic path.
			params.put("pageNum", pageNum);
			params.put("pageSize", pageSize);
			if (!TextUtils.isEmpty(name)) {
				params.put("name", name);
			}
		} catch (JSONException e) {
			DebugLog.e(TAG, "getAcupoint()", e);
		}
		XUtilsRequest.asyncPostJson(URL + RequestMethod.URL_MEDICALRECORD_LISTCLASSIC, USER_AGENT, params.toString(),
				callback);
	}

}
