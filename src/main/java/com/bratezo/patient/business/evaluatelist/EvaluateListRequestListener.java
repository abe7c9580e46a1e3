/*
 * Callbacks through which the list request returns a parsed page or reports a failure.
 */
package com.bratezo.patient.business.evaluatelist;

import java.util.List;

public interface EvaluateListRequestListener {
    void onEvaluateDoctorListSuccess(List<EvaluateListBean> list);
    void onEvaluateDoctorListFailure();
}
