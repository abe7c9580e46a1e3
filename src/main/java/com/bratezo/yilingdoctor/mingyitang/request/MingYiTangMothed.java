/*
 * Holds the relative request paths for the 名医堂 endpoints; MingYiTangRequest appends each one to
 * the URL field it inherits before posting a JSON body.
 */
package com.bratezo.yilingdoctor.mingyitang.request;

public class MingYiTangMothed {
	/**
	 * 关系对应表,显示医生名录
	 * */
	public static final String URL_DOCTORCIRCLE_LIST = "/doctorcircle/list";
	/**
	 * 系统推荐的名医列表
	 * */
	public static final String URL_DOCTOR_FAMOUSLIST = "/doctor/famouslist";
	/**
	 * 获取某个医生的所有患者列表
	 * */
	public static final String URL_MEDICALRECORD_LISTDOCTOR = "/medicalrecord/listdoctor";
	/*
	 * 获取某个医生的所有资源列表
	 */
	public static final String URL_RESOURCE_DOCTOR = "/resource/doctor";
}
