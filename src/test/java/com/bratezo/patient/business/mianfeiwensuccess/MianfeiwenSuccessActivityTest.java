/*
 * Robolectric test checking that the success screen's return button closes the screen.
 */
package com.bratezo.patient.business.mianfeiwensuccess;

import com.bratezo.patient.R;
import com.bratezo.patient.launch.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MianfeiwenSuccessActivityTest {

    @Test
    public void itsButtonLeaves() {
        MianfeiwenSuccessActivity a = Robolectric.buildActivity(MianfeiwenSuccessActivity.class).setup().get();
        Screens.tap(a.findViewById(R.id.mainfeiwenSuccess_returnMain));
        // Tapping return only finishes the screen. No next screen is asserted.
        assertTrue(a.isFinishing());
    }
}
