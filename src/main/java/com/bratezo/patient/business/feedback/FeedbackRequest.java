/*
 * Wraps the feedback web call. It shows a progress dialog while the call runs and hides it on
 * either outcome, then forwards success to the listener or shows the error text as a toast.
 */
package com.bratezo.patient.business.feedback;

import android.app.Activity;

import com.bratezo.patient.framwork.http.HttpBaseRequest;
import com.bratezo.patient.framwork.http.HttpCallback;
import com.bratezo.patient.framwork.http.HttpWebService;

public class FeedbackRequest extends HttpBaseRequest<FeedbackRequestListener> {

    public FeedbackRequest(Activity context, FeedbackRequestListener requestListener) {
        super(context, requestListener);
    }
    
    /**
     * 意见反馈
     */
    public void feedback(String content){
        HttpWebService.getInstance().feedback(content, new HttpCallback() {
            
            @Override
            public void onStart() {
                dialogOn();
            }
            
            @Override
            public void onSuccess(String tag) {
                dialogOff();
                // The response body in tag is ignored, so any success reply simply notifies the
                // listener.
                mRequestListener.onFeedbackSuccess();
            }
            
            @Override
            public void onFailure(String error) {
                dialogOff();
                showToast(error);
            }
        });
    }

}
