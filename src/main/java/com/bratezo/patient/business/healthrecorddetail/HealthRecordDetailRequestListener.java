/*
 * Receives the loaded record and each uploaded image's name by type.
 */
package com.bratezo.patient.business.healthrecorddetail;

public interface HealthRecordDetailRequestListener {

	void onGetHealthRecordDettailSuccess(HealthRecordDetailBean data);

	void onUploadImages(String type, String imgName);
}
