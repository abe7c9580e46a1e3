/*
 * Callback a reset-password screen implements to learn that the reset succeeded.
 */
package com.bratezo.patient.business.forgetresetpwd;

public interface ForgetResetPwdRequestListener {
    /**
     * 重置密码成功
     */
    public void onResetPwdSuccess();
}
