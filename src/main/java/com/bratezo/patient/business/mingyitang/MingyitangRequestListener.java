/*
 * Callbacks through which the doctor list request hands back its outcome.
 */
package com.bratezo.patient.business.mingyitang;

import java.util.List;

public interface MingyitangRequestListener {

    void onGetDoctorListSuccess(List<DoctorBean> list);

    void onGetDoctorFialure();
}
