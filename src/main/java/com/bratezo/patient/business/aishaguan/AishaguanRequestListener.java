/*
 * Callbacks from AishaguanRequest to the list fragment. The failure callback carries no detail.
 */
package com.bratezo.patient.business.aishaguan;

import java.util.List;

public interface AishaguanRequestListener {

    void onAishaguanSuccess(List<AishaguanBean> lis);

    void onAishaguanFailure();
}
