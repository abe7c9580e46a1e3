/*
 * Callbacks RegisterRequest fires when a code is sent or registration succeeds.
 */
package com.bratezo.patient.business.register;

public interface RegisterRequestListener {
    void onGetVerificationSuccess(String tailNumber);

    void onRegisterSuccess();
}
