/*
 * Callbacks through which the complaint-list request reports the outcome of one page.
 */
package com.bratezo.patient.business.zhusu;

import java.util.List;

public interface ZhusuRequestListener {
    // 获取主诉列表成功
    void onGetZhusuListSuccess(List<ZhusuBean> yiandianlis);

    // 获取主诉列表失败
    void onGetZhusuListFailure();
}
