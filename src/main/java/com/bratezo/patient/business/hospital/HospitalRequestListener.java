/*
 * Reports a fetched page of hospitals, or a failure, to its caller.
 */
package com.bratezo.patient.business.hospital;

import java.util.List;

public interface HospitalRequestListener  {

    void onHospitalSuccess(List<HospitalBean> hospitalList);

    void onHospitalFailure();
}
