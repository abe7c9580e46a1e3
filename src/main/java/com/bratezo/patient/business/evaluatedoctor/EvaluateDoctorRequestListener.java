/*
 * Callback the evaluate request uses to tell its screen that a rating was accepted.
 */
package com.bratezo.patient.business.evaluatedoctor;

/**
 * 满意度请求
 */
public interface EvaluateDoctorRequestListener {
    void onEvaluateSuccess();
}
