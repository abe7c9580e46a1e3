/*
 * Callbacks through which the record request reports the outcome of one page.
 */
package com.bratezo.patient.business.yiandianli;

import java.util.List;

public interface YiandianllRequestListener {
	// 获取医案列表成功
	void ongetYiandianliSuccess(List<YiandianliBean> yiandianlis);

	// 获取医案列表失败
	void onYiandianliFailure();
}
