/*
 * Carries the parsed booking response from BuyServerRequest to its screen.
 */
package com.bratezo.patient.business.buyserver;

import com.bratezo.patient.business.pay.PayBean;

public interface BuyServerRequestListener {
    void onBuySuccess(PayBean payBean);
}
