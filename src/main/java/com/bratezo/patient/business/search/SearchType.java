package com.bratezo.patient.business.search;

/**
 * Six kinds, matching the six search methods in SearchRequest.
 */
public enum SearchType {
    HEALTHY_CIRCLE,//健康圈
    RESOURCE,//资源
    HOSPITAL,//医院
    MINGYITANG, // 名医堂医生
    KESHIDOCTOR,//找科室医生
    AISHAGUAN //艾筛关
}
