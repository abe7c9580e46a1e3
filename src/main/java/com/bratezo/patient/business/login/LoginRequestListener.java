/*
 * Callback through which LoginRequest hands over the patient JSON after login.
 */
package com.bratezo.patient.business.login;

public interface LoginRequestListener {
    void onLoginSuccess(String solrjson);
}
