/*
 * Callbacks through which the department doctor list request reports its outcome.
 */
package com.bratezo.patient.business.departmentdoctor;

import java.util.List;

public interface DepartmentDoctorRequestListener {
	void onDoctorSuccess(List<DepartmentDoctorBean> arr);

	void onDectorFailure();

}
