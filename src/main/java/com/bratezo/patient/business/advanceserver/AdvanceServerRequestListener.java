/*
 * Callback through which AdvanceServerRequest reports a successful booking.
 */
package com.bratezo.patient.business.advanceserver;

import com.bratezo.patient.business.pay.PayBean;

public interface AdvanceServerRequestListener {
    void  onAdvanceSuccess(PayBean bean);
}
