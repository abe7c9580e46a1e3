/*
 * Callback through which the request tells the screen a topic was posted.
 */
package com.bratezo.patient.business.addhealthycircle;

public interface AddHealthyCircleRequestListener {
	void onAddHealthyCircleSuccess();
}
