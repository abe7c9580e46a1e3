/*
 * Single callback that SettingRequest uses to report a successful logout.
 */
package com.bratezo.patient.business.setting;

public interface SettingRequestListener {
    void onLogOutSuccess();
}
