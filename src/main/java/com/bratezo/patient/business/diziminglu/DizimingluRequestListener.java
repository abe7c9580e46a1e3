package com.bratezo.patient.business.diziminglu;

import java.util.List;

/**
 * Receives a parsed disciple page or a failure from DizimingluRequest.
 */
public interface DizimingluRequestListener {

	public void onDizimingluSuccess(List<DizimingluBean> list);
	
	public void onDizimingluFailure();
}
