/*
 * Holds the relative paths of the case-record, dictionary and recipe endpoints as static strings.
 * YiAnGuanRequest appends each path to the server base URL before it posts. Most paths sit under
 * /medicalrecord/, and the rest sit under /dict/ and /recipe/.
 */
package com.bratezo.yilingdoctor.yianguan.utils;

public class RequestMethod {
	public static String URL_MEDICALRECORD_INIT = "/medicalrecord/init";// 病历信息初始化
	/**
	 * The constant name speaks of adding a prescription, but its value is the getprescript path,
	 * and getAddprescript posts to that path.
	 */
	public static String URL_MEDICALRECORD_ADDPRESCRIPT = "/medicalrecord/getprescript";// 为病历添加处方
	public static String URL_MEDICALRECORD_DELETEPRESCRIPT = "/medicalrecord/deleteprescript";// 为病历删除处方
	public static String URL_MEDICALRECORD_LISTCLASSIC = "/medicalrecord/listclassic";// 古典病例列表
	public static String URL_MEDICALRECORD_LISTDOCTOR = "/medicalrecord/listdoctor";
	public static String URL_MEDICALRECORD_LISTFAMOUS = "/medicalrecord/listfamous";
	public static String URL_MEDICALRECORD_EDITPRESCRIPT = "/medicalrecord/editprescript";
	public static String URL_MEDICALRECORD_EDITBASIC = "/medicalrecord/editbasic";
	public static String URL_MEDICALRECORD_COMMIT = "/medicalrecord/commit";
	public static String URL_MEDICALRECORD_DELETE = "/medicalrecord/delete";
	public static String URL_MEDICALRECORD_DELETECACHE = "/medicalrecord/deletecache";
	/**
	 * These two names have no MEDICALRECORD_ prefix, but their paths still sit under
	 * /medicalrecord/.
	 */
	public static String URL_EDITSCRAPINGCUPPING = "/medicalrecord/editscrapingcupping";
	public static String URL_GETSCRAPINGCUPPING = "/medicalrecord/getscrapingcupping";
	public static String URL_DICT_ACUPOINT = "/dict/acupoint";
	public static String URL_DICT_MERIDIAN = "/dict/meridian";
	public static String URL_DICT_TECHNIQUE = "/dict/technique";
	public static String URL_DICT_WMILLNESS = "/dict/wmillness";
	public static String URL_RECIPE_RECOMMEND = "/recipe/recommend";
}
