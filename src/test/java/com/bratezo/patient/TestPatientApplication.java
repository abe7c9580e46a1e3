package com.bratezo.patient;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app as the tests and the launcher run it (Robolectric takes "Test" + the manifest's application
 * class when there is one): PatientApplication with Android's manifest rule on, so that starting a
 * screen the manifest does not declare fails as on a device.
 */
public class TestPatientApplication extends PatientApplication {

    @Override
    public void onCreate() {
        shadowOf(this).checkActivities(true);
        super.onCreate();
    }
}
