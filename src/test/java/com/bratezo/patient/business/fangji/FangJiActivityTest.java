/*
 * Checks a bought medical case end to end. Two images are uploaded with PUT and their keys are
 * stored on a seeded case and a seeded prescription. A newly registered patient who has bought the
 * case sees the examination photo and the prescription list. Tapping the prescription opens its
 * screen with the name, dose count and composition. Both photos are fetched back and compared byte
 * for byte.
 */
package com.bratezo.patient.business.fangji;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bratezo.patient.R;
import com.bratezo.patient.business.yiandetail.YianDetailActivity;
import com.bratezo.patient.business.yiandetail.YiaochufangBean;
import com.bratezo.patient.launch.Backend;
import com.bratezo.patient.launch.Screens;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FangJiActivityTest {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The doctor's photo as his app uploads it (PUT into the file store); returns its key. */
    private static String upload(String key, byte[] bytes) throws IOException {
        // The key is stored on the record rather than the full address, so the photo tags and the
        // prescription bean must hold an address that loads.
        HttpURLConnection put = (HttpURLConnection) new URL(Backend.server().baseUrl() + "/uploads/" + key).openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        try (OutputStream out = put.getOutputStream()) {
            out.write(bytes);
        }
        // Only a 200 response counts as an upload, and any other code fails the test at once.
        assertEquals(200, put.getResponseCode());
        return key;
    }

    private static byte[] get(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            // readAllBytes reads to the end of the stream, so the whole image is compared.
            return in.readAllBytes();
        }
    }

    /** The case's examination photo and its prescription's photo come as addresses that load them. */
    @Test
    public void prescriptionOfABoughtCaseOpensWithItsDrugs() throws IOException {
        // The two byte arrays differ in length, so a swap of the two images shows as a failure.
        byte[] exam = {1, 2, 3};
        byte[] recipe = {4, 5, 6, 7};
        Backend.server().store().byId("medicalrecords", "mr2").addProperty("physicalUrl", upload("doc11.jpg", exam));
        Backend.server().store().byId("prescripts", "pr1").addProperty("imageUrl", upload("doc21.jpg", recipe));
        // a patient registered through the app has bought the paid case 不寐归脾汤案
        JsonObject me = Backend.register("654321");
        JsonObject purchase = new JsonObject();
        purchase.addProperty("userId", me.get("id").getAsString());
        purchase.addProperty("rid", "mr2");
        Backend.server().store().table("purchases").add(purchase);
        Backend.logIn(me.get("loginname").getAsString(), "654321");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YianDetailActivity.class).putExtra("medicalRecordId", "mr2");
        YianDetailActivity detail = Robolectric.buildActivity(YianDetailActivity.class, intent).setup().get();
        ListView prescriptions = detail.findViewById(R.id.yianDetial_lv_yiyaochufang);
        Backend.await(() -> prescriptions.getAdapter().getCount() == 1);
        ViewGroup photos = detail.findViewById(R.id.yianDetial_tigejiancha_photos);
        assertEquals(1, photos.getChildCount());
        // Each photo view carries its image address as a tag under image_tag, and fetching that
        // address must return exactly the uploaded bytes.
        assertArrayEquals(exam, get((String) photos.getChildAt(0).getTag(R.id.image_tag)));

        Screens.tapRow(prescriptions, 0);
        Intent opened = shadowOf(detail).getNextStartedActivity();
        Activity fangji = Robolectric.buildActivity(FangJiActivity.class, opened).setup().get();
        assertEquals("归脾汤加减", text(fangji, R.id.fangji_name));
        assertEquals("7付", text(fangji, R.id.fangji_fushu));
        assertEquals("黄芪15克，酸枣仁12克", text(fangji, R.id.fangji_zucheng));
        // The prescription's image address is read from the bean passed to the prescription
        // screen, not from that screen's views.
        assertArrayEquals(recipe, get(((YiaochufangBean) opened.getParcelableExtra("yiaochufangBean")).getImageUrl()));
    }
}
