/*
 * Callbacks HomeRequest uses to return parsed results, here to HomeFragment.
 */
package com.bratezo.patient.business.main;

import com.bratezo.patient.framwork.bean.UpdateBean;

public interface HomeRequestListener {

	void onAdvanceInitSuccess(String id);

	void onGetVersionMsgSuccess(UpdateBean bean);

}
