package com.bratezo.patient.business.healthrecorddetail;

/**
 * Package-private fields. uploadImages overwrites resultUrl with the upload result.
 */
public class HealthRecordDetailRequestBean {

	String id;
	String physicalType;// 体检类型
	String physicalTime;// 体检时间
	String description;// 简要描述
	String resultUrl;// 体检报告url
	String tongueUrl;// 舌苔正面url
	String tongueBottomUrl;// 舌苔背面url
	String faceUrl;// 面部url
	String nailUrl;// 指甲url
}
