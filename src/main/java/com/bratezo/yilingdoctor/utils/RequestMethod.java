/*
 * Relative paths that MyRequest appends to BaseRequest's URL; the comment above each one names
 * what it fetches.
 */
package com.bratezo.yilingdoctor.utils;

public class RequestMethod {
	
	// 获取 OSS 上传凭证
	public static String URL_APPTOKEN_GETOSS = "/apptoken/getoss";   
	
	// 工作台首页信息
	public static String URL_DOCTOR_WORKBENCH = "/doctor/workbench"; 
	
	// 根据id获取病历详情
	public static String URL_MEDICALRECORD_DETAIL = "/medicalrecord/detail";  

}
