package com.bratezo.yilingdoctor.account;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.bratezo.patient.R;
import com.bratezo.patient.business.login.LoginActivity;
import com.bratezo.patient.launch.Backend;
import com.bratezo.patient.launch.Screens;
import com.bratezo.yilingdoctor.Doctors;
import com.bratezo.yilingdoctor.business.common.API;
import com.bratezo.yilingdoctor.index.IndexActivity;
import com.google.gson.JsonObject;
import com.pizidea.imagepicker.AndroidImagePicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PersonalCenterFragmentTest {

    @Test
    public void avatarIsUploadedSavedAndTheProfileKept() throws Exception {
        JsonObject doctor = Doctors.freshDoctor();
        IndexActivity index = Doctors.openProfile(doctor.get("name").getAsString());
        byte[] photo = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        Files.write(new File(AndroidImagePicker.getGalleryDir(index), "me.png").toPath(), photo);

        Screens.tap(index.findViewById(R.id.icon_title_summary_item_icon));
        Backend.await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        String url = doctor.get("photoUrl").getAsString();
        try (InputStream in = new URL(Backend.server().baseUrl() + "/uploads/" + url.substring(url.lastIndexOf('/') + 1))
                .openStream()) {
            assertArrayEquals(photo, in.readAllBytes());
        }

        // The profile saved before the upload is still there (name, phone), with the new avatar.
        BasicInfoActivity info = Robolectric.buildActivity(BasicInfoActivity.class).setup().get();
        assertTrue(Screens.visibleTexts(info).contains(doctor.get("name").getAsString()));
        assertTrue(Screens.visibleTexts(info).contains(doctor.get("phone").getAsString()));
    }

    @Test
    public void logoutEndsTheSessionAndOpensLogin() {
        JsonObject doctor = Doctors.freshDoctor();
        String token = LoginActivity.getToken();
        IndexActivity index = Doctors.openProfile(doctor.get("name").getAsString());
        Screens.tap(index.findViewById(R.id.person_layout9));
        Doctors.clickInLatestDialog("确定");

        Intent next = shadowOf(index).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(index.isFinishing());
        assertFalse(API.getInstance().getSetting().getBoolean("isLogined", true));
        Backend.await(() -> isLoggedOut(token));
    }

    private static boolean isLoggedOut(String token) {
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new URL(Backend.server().baseUrl()
                    + "/doctor/workbench").openConnection();
            c.setRequestMethod("POST");
            c.setRequestProperty("x-auth-token", token);
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), "UTF-8").contains("\"state\":5");
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
