/*
 * Callback that carries the last four digits of the returned phone number back to the screen.
 */
package com.bratezo.patient.business.forgetgetpwd;

public interface ForgetPwdRequestListener {
    /**
     * 获取验证码成功
     * 
     * @param flagCode
     *        标识码
     */
    public void onGetVerificationSuccess(String flagCode);
}
