/*
 * Wraps the evaluate call to HttpWebService. It shows a progress dialog from start until a reply
 * arrives, then either reports success to the screen's listener or toasts the server's error
 * message.
 */
package com.bratezo.patient.business.evaluatedoctor;

import android.app.Activity;

import com.bratezo.patient.framwork.http.HttpBaseRequest;
import com.bratezo.patient.framwork.http.HttpCallback;
import com.bratezo.patient.framwork.http.HttpWebService;

public class EvaluateDoctorRequest extends
        HttpBaseRequest<EvaluateDoctorRequestListener> {

    public EvaluateDoctorRequest(Activity activity,
                                 EvaluateDoctorRequestListener requestListener) {
        super(activity, requestListener);
    }

    /**
     * The satisfaction value is sent as given; the calling screen keeps it within the star bar's
     * whole-star range.
     */
    public void evaluateDoctor(String serviceId, String doctorId,
                               int satisfaction, String note) {
        HttpWebService.getInstance().evaluateDoctor(serviceId, doctorId, satisfaction, note,
                new HttpCallback() {
                    @Override
                    public void onStart() {
                        dialogOn();
                    }

                    @Override
                    public void onSuccess(String json) {
                        dialogOff();
                        // The response body is ignored; success alone is what closes the rating
                        // screen.
                        mRequestListener.onEvaluateSuccess();
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        dialogOff();
                        // Failure is not reported to the listener, so the screen stays open and
                        // the user can submit again.
                        showToast(errorMsg);
                    }
                });
    }
}
