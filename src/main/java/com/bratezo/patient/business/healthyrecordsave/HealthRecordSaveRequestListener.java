/*
 * Callbacks for a saved record and for an uploaded image's address.
 */
package com.bratezo.patient.business.healthyrecordsave;

public interface HealthRecordSaveRequestListener {

	/**
	 * 保存病例成功
	 */
	void onRecordSaveSuccess();

	void onUploadImages(String type,String addr);
}
