/*
 * Callbacks for one page of posts: a parsed list, which may be null, or a failure.
 */
package com.bratezo.patient.business.main.healthycircle;

import java.util.List;

public interface HealthyCircleRequestListener {
	void onHealthyCircleSucceess(List<HealthyCircleBean> list);
	void onHealthyCircleFailure();
}
