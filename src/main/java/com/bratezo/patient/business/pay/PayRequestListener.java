/*
 * Callbacks for the end of a payment, success or failure.
 */
package com.bratezo.patient.business.pay;

public interface PayRequestListener {
    void onNotifyAdvanceSuccess();

    void onNotifyAdvanceFailure();
}
