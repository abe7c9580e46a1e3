/*
 * Relative paths that MfgRequest appends to BaseRequest's URL; the comments name each search or
 * detail endpoint.
 */
package com.bratezo.yilingdoctor.square.request;

public class MfgRequestMethod {

	public static String URL_DICT_RECIPEEFFECT = "/dict/recipeeffect";  //功效分类

	public static String URL_RECIPE_LIST = "/recipe/list";   //搜索处方

	public static String URL_DICT_CMILLNESS = "/dict/cmillness";   //搜索疾病

	public static String URL_DICT_SYMPTOM = "/dict/symptom";   //搜索症状

	public static String URL_RECIPE_DETAIL = "/recipe/detail";   //处方详情


}
