/*
 * Callback through which ChangePwdRequest reports a successful change, carrying the new password
 * the caller submitted.
 */
package com.bratezo.patient.business.changepwd;

/**
 * ChangePwd Listener
 */
public interface ChangePwdRequestListener {
    public void onChangePwdSuccess(String newPwd);
}
