/*
 * Endpoint paths that AccountRequest appends to the base URL, one per request method, and two
 * methods share the changepass path. The fields are public, static and not final, so any code can
 * reassign them while the app is running.
 */
package com.bratezo.yilingdoctor.account.request;

public class AccountRequestMethod {
	public static String URL_LOGIN = "/user/login"; 
	public static String URL_UPDATEPSD = "/user/changepass"; 
	public static String URL_USER_DETAIL = "/doctor/detail"; 
	public static String URL_USER_LOGOUT = "/user/logout"; 
	public static String URL_USER_VERIFICATION = "/user/verification"; 
	public static String URL_USER_RESETPASS = "/user/resetpass"; 
	public static String URL_DOCTOR_SETPRICE = "/doctor/setprice"; 
	public static String URL_DOCTOR_MODIFY = "/doctor/modify";//修改详情
	public static String URL_USER_MODIFYPHONE = "/user/modifyphone";//修改电话 
	public static String URL_EVALUATE_LIST = "/evaluate/list";//评价列表 
}
