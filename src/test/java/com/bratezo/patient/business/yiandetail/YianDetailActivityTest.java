/*
 * Checks YianDetailActivity on case "mr1": the title, patient name, diagnosis and "已填写" markers.
 * Its scraping, tongue and pulse fields must open YianAishaguanActivity, SheZhenDetailActivity and
 * MaiZhenDetailActivity showing the case's values. The pulse test edits the stored record before
 * logging in, so the detail screen loads the changed values.
 */
package com.bratezo.patient.business.yiandetail;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.bratezo.patient.R;
import com.bratezo.patient.business.yianaishaguan.YianAishaguanActivity;
import com.bratezo.patient.launch.Backend;
import com.bratezo.patient.launch.Screens;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class YianDetailActivityTest {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Builds and runs the detail screen for one record id; callers log in first so the record
     * request carries a token.
     */
    private static YianDetailActivity open(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YianDetailActivity.class)
                .putExtra("medicalRecordId", id);
        return Robolectric.buildActivity(YianDetailActivity.class, intent).setup().get();
    }

    @Test
    public void caseShowsItsPartsAndOpensThem() {
        Backend.logIn("zhangsan", "123456");
        YianDetailActivity detail = open("mr1");
        // The title appears only once the record's request completes, so the other fields are read
        // after this wait.
        Backend.await(() -> "颈椎病刮痧治验".equals(text(detail, R.id.yianDetial_title)));
        assertEquals("周某", text(detail, R.id.yianDetail_name));
        assertEquals("项痹", text(detail, R.id.yianDetial_zhenduan));
        assertEquals("已填写", text(detail, R.id.yianDetail_shaliao));

        Screens.tap(detail.findViewById(R.id.yianDetail_shaliao));
        Intent technique = shadowOf(detail).getNextStartedActivity();
        assertEquals(YianAishaguanActivity.class.getName(), technique.getComponent().getClassName());

        // Unlike the scraping tap, the tongue screen is also built so that its text can be read.
        Screens.tap(detail.findViewById(R.id.yianDetail_shezhen));
        Activity tongue = Robolectric.buildActivity(SheZhenDetailActivity.class, shadowOf(detail).getNextStartedActivity())
                .setup().get();
        assertEquals("薄", text(tongue, R.id.szd_bohoutai));
        assertEquals("淡红", text(tongue, R.id.szd_taise));
    }

    @Test
    public void pulseShowsRateUniformityAndForceUniformityInTheirOwnRows() {
        // The pulse object is changed in place in the server's store; the two uniformity fields
        // get different values so a mix-up between their rows would fail.
        JsonObject pulse = Backend.server().store().byId("medicalrecords", "mr1").getAsJsonObject("pulse");
        pulse.addProperty("frequencyUniformity", "均匀");
        pulse.addProperty("uniformity", "不均");
        Backend.logIn("zhangsan", "123456");
        YianDetailActivity detail = open("mr1");
        Backend.await(() -> "已填写".equals(text(detail, R.id.yianDetail_maizhen)));
        Screens.tap(detail.findViewById(R.id.yianDetail_maizhen));
        Activity maizhen = Robolectric.buildActivity(MaiZhenDetailActivity.class, shadowOf(detail).getNextStartedActivity())
                .setup().get();
        // The rate is not touched by this test, so it comes from the stored record as it is.
        assertEquals("72次/分钟", text(maizhen, R.id.mzd_shuangshoumailv));
        assertEquals("均匀", text(maizhen, R.id.mzd_shuangshoumailvjunyun));
        assertEquals("不均", text(maizhen, R.id.mzd_maijunyun));
    }
}
