/*
 * Receives list page results, load failures and delete completion from the list request.
 */
package com.bratezo.patient.business.healthrecordlist;

import java.util.List;

public interface HealthRecordListRequestListener {

	void onHealthRecordListSuccess(List<HealthRecordListBean> data);

	void onHealthRecordListFaiure();
	
	void onHealthyRecordDeleteSuccess();
}
