/*
 * Receives ChangePhoneRequest results: a number's last four characters, or the new number.
 */
package com.bratezo.patient.business.changephone;

public interface ChangePhoneRequestListener {
    void onGetVerificationSuccess(String phoneNumber);

    void onChangePhoneSuccess(String phone);
}
