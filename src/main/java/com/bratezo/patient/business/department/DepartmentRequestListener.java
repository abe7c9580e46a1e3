/*
 * Callbacks from DepartmentRequest: a parsed page of departments on success, or a bare failure
 * signal for any error.
 */
package com.bratezo.patient.business.department;

import java.util.List;

/**
 * Department Request Listener
 */
public interface DepartmentRequestListener {

    public void onDepartmentListSuccess(List<DepartmentBean> list);

    public void onDepartmentFailure();

}
