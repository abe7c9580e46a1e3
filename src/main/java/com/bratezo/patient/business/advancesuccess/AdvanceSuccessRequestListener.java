/*
 * Callbacks from AdvanceSuccessRequest to the screen, one for each kind of successful call.
 */
package com.bratezo.patient.business.advancesuccess;

public interface AdvanceSuccessRequestListener {


    void onGetAdvanceSuccess(AdvanceDetailBean detailBean);

    void onRefundAdvanceSuccess();

}
