/*
 * Holds the relative path of the appointment query that MyServiceRequest posts to.
 */
package com.bratezo.yilingdoctor.myservice.request;

public class MyServiceRequestMothed {
	public static final String URL_APPOINTMENT_QUERY = "/appointment/query";// 我的服务列表
}
