/*
 * Receives the parsed record once YianDetailRequest succeeds.
 */
package com.bratezo.patient.business.yiandetail;

public interface YianDetailRequestListener {
    void onYianSuccess(YianDetailBean yianDetailBean);
}
