/*
 * Callback contract for YiMiaoListRequest: either a parsed ChildBean list on success or a bare
 * failure notice.
 */
package com.bratezo.patient.business.ertongyimiao.request;

import com.bratezo.patient.business.ertongyimiao.entity.ChildBean;

import java.util.List;

public interface YiMiaoListRequestListener {
    void onTestResultListSuccess(List<ChildBean> beans);
    void onTestResultListFailure();
}
