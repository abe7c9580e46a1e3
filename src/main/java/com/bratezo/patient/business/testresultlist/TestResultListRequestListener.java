/*
 * Callbacks through which the request reports a parsed page or a failure.
 */
package com.bratezo.patient.business.testresultlist;

import java.util.List;

public interface TestResultListRequestListener {
    void onTestResultListSuccess(List<TestResultListBean> list);

    void onTestResultListFailure();
}
