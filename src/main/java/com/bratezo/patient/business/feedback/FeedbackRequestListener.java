/*
 * Callback a feedback screen implements to learn that the submission succeeded.
 */
package com.bratezo.patient.business.feedback;

public interface FeedbackRequestListener {
    /**
     * 意见反馈成功
     */
    public void onFeedbackSuccess();
}
