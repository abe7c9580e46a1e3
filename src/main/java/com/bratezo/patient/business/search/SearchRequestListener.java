/*
 * Callbacks that SearchRequest fires once per finished request. There is a typed success method
 * for each search kind, which receives the parsed bean list. onDownloadSuccess receives the string
 * the download reported, and one shared onSearchFailure covers every failed or unparsable search.
 */
package com.bratezo.patient.business.search;

import com.bratezo.patient.business.aishaguannext.AishguanNextBean;
import com.bratezo.patient.business.departmentdoctor.DepartmentDoctorBean;
import com.bratezo.patient.business.hospital.HospitalBean;
import com.bratezo.patient.business.main.healthycircle.HealthyCircleBean;
import com.bratezo.patient.business.mingyitang.DoctorBean;
import com.bratezo.patient.business.resource.ResourceBean;

import java.util.List;

public interface SearchRequestListener {
    void onSearchHospitalSuccess(List<HospitalBean> beans);

    void onSearchResourceSuccess(List<ResourceBean> beans);

    void onSearchHealthCircleSuccess(List<HealthyCircleBean> beans);

    /**
     * Carries no reason. On request failures the message is shown as a toast separately, while
     * parse errors arrive here with no message at all.
     */
    void onSearchFailure();

    void onDownloadSuccess(String path);

    void onSearchMytDoctorSuccess(List<DoctorBean> beans);

    void onSearchKeShiDoctorDoctorSuccess(List<DepartmentDoctorBean> beans);

    void onAishaguanSuccess(List<AishguanNextBean> beans);
}
