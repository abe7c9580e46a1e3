/*
 * Callbacks for the service list load and the visit confirmation.
 */
package com.bratezo.patient.business.myserver;

import java.util.List;

public interface MyServerRequestListener {
    void onServerSuccess(List<MyServerBean> data);

    void onServerFailure();

    void onOkVisitSuccess();
}
