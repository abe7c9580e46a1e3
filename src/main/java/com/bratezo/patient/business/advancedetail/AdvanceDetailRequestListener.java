/*
 * Callbacks from AdvanceDetailRequest for a loaded appointment detail and for a completed
 * cancellation with refund.
 */
package com.bratezo.patient.business.advancedetail;

import com.bratezo.patient.business.advancesuccess.AdvanceDetailBean;

public interface AdvanceDetailRequestListener {
	void onGetAdvanceDetailSuccess(AdvanceDetailBean advanceDetailBean);

	void onRefundAdvanceSuccess();

}
