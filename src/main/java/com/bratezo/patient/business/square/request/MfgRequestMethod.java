/*
 * Relative endpoint paths, each starting with a slash so it can follow a base URL directly; the
 * fields are public, static and not final, so any code can reassign them.
 */
package com.bratezo.patient.business.square.request;

/**
 * 方剂
 */
public class MfgRequestMethod {

    public static String URL_DICT_RECIPEEFFECT = "/dict/recipeeffect"; //  方剂治法
    public static String URL_RECIPE_LIST = "/recipe/list";  // 方剂列表
    public static String URL_DICT_CMILLNESS = "/dict/cmillness";  // 疾病名称查询
    public static String URL_DICT_SYMPTOM = "/dict/symptom";  //  症状名称查询
    public static String URL_RECIPE_DETAIL = "/recipe/detail";  //  方剂详情
}
