/*
 * Holds the relative paths for the category, filtered list and public medical-record requests made
 * by AiShaLiaoRequest.
 */
package com.bratezo.yilingdoctor.slgl.request;

public class AiShaLiaoRequestMothed {
	public static final String URL_DICT_SCCATEGORY = "/dict/sccategory";// 获取分类
	/**
	 * The search request in AiShaLiaoRequest also posts to this path.
	 */
	public static final String URL_APPOINTMENT_QUERY = "/scrapingcupping/list";// 分类筛选列表
	public static final String URL_MEDICALRECORD_QUERYPUBLIC = "/medicalrecord/querypublic";//查询公开病历
}
