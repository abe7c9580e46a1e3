/*
 * Callbacks from YixuehuiRequest to the list fragment. The failure callback carries no detail.
 */
package com.bratezo.patient.business.aishaguan;

import java.util.List;

public interface YixuehuiRequestListener {

    void onYixuehuiSuccess(List<YixuehuiBean> lis);

    void onYixuehuiFailure();
}
