/*
 * Receives the parsed tab list; the host handles both null and empty lists.
 */
package com.bratezo.patient.business.main.healthycircle;

import java.util.List;

public interface HealthyCircleTabRequestListener {
	void onGetHealthyCircleTabsSuccess(List<HealthyCircleTabBean> tabs);
}
