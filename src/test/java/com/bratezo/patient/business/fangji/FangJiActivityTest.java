package com.bratezo.patient.business.fangji;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.bratezo.patient.R;
import com.bratezo.patient.business.yiandetail.YianDetailActivity;
import com.bratezo.patient.launch.Backend;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FangJiActivityTest {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void prescriptionOfABoughtCaseOpensWithItsDrugs() {
        // lisi has bought the paid case 不寐归脾汤案
        JsonObject purchase = new JsonObject();
        purchase.addProperty("userId", "p2");
        purchase.addProperty("rid", "mr2");
        Backend.server().store().table("purchases").add(purchase);
        Backend.logIn("lisi", "654321");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YianDetailActivity.class).putExtra("medicalRecordId", "mr2");
        YianDetailActivity detail = Robolectric.buildActivity(YianDetailActivity.class, intent).setup().get();
        ListView prescriptions = detail.findViewById(R.id.yianDetial_lv_yiyaochufang);
        Backend.await(() -> prescriptions.getAdapter().getCount() == 1);
        prescriptions.performItemClick(null, 0, 0);
        Activity fangji = Robolectric.buildActivity(FangJiActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        assertEquals("归脾汤加减", text(fangji, R.id.fangji_name));
        assertEquals("7付", text(fangji, R.id.fangji_fushu));
        assertEquals("黄芪15克，酸枣仁12克", text(fangji, R.id.fangji_zucheng));
    }
}
