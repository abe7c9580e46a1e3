package com.bratezo.patient.business.listenpatient;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.bratezo.patient.R;
import com.bratezo.patient.business.uploadcase.UploadCaseActivity;
import com.bratezo.patient.launch.Backend;
import com.bratezo.patient.launch.Screens;
import com.google.gson.JsonObject;
import com.pizidea.imagepicker.AndroidImagePicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ListenPatientActivityTest {

    /** The home page's free question: no doctor chosen, the case is saved free and both screens close. */
    @Test
    public void freeQuestionWithoutDoctorIsSavedWithItsPhotos() throws Exception {
        JsonObject draft = new JsonObject();
        draft.addProperty("id", "lp1");
        draft.addProperty("patientId", "p1");
        draft.addProperty("draft", true);
        Backend.server().store().table("appointments").add(draft);
        Activity from = Backend.logIn("zhangsan", "123456");
        ListenPatientActivity.startActivity(from, 0, "lp1", null);
        ListenPatientActivity listen = Robolectric.buildActivity(ListenPatientActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        ((EditText) listen.findViewById(R.id.listenPatient_listen1)).setText("胃胀两周");
        ((EditText) listen.findViewById(R.id.listenPatient_listen11)).setText("初诊");
        Screens.tap(listen.findViewById(R.id.listenPatient_zzxz));
        assertTrue(shadowOf(listen).getNextStartedActivity().getStringExtra("url").endsWith("&channel=1&id=lp1"));
        listen.onBackPressed();
        assertFalse(listen.isFinishing());

        Screens.tap(listen.findViewById(R.id.title_iv_menu));
        Intent next = shadowOf(listen).getNextStartedActivity();
        assertEquals(UploadCaseActivity.class.getName(), next.getComponent().getClassName());
        UploadCaseActivity upload = Robolectric.buildActivity(UploadCaseActivity.class, next).setup().get();
        File photo = new File(AndroidImagePicker.getGalleryDir(upload), "tongue.png");
        Files.copy(Paths.get("src/main/res/drawable/ic_default_add_img.png"), photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
        Screens.tap(upload.findViewById(R.id.she_shili_she));
        Backend.await(() -> true);
        Screens.tap(upload.findViewById(R.id.uploadCase_submit));
        Backend.await(() -> upload.isFinishing() && listen.isFinishing());

        assertEquals("胃胀两周", draft.get("appeal").getAsString());
        assertEquals("初诊", draft.get("returnVisit").getAsString());
        assertEquals("0", draft.get("serviceType").getAsString());
        assertFalse(draft.has("draft"));
        assertTrue(draft.get("tongueUrl").getAsString().endsWith(".png"));
    }
}
