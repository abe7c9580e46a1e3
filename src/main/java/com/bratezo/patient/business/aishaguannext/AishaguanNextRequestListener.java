/*
 * Callbacks through which AishaguanNextRequest returns a parsed page or a failure.
 */
package com.bratezo.patient.business.aishaguannext;

import java.util.List;

public interface AishaguanNextRequestListener {
    void onAishaguanSuccess(List<AishguanNextBean> arr);

    void onAishaguanFailure();
}
