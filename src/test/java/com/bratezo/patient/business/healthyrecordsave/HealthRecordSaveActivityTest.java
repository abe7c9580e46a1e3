/*
 * Drives the new-record screen. Saving without a photo is refused with a toast. The she_shili_she
 * slot and a report photo are then filled from a file placed in the picker's gallery, and saving
 * closes the screen. The stored row is found by its description and checked field by field, and
 * the report photo is downloaded back from the backend's uploads path and compared by length with
 * the original file.
 */
package com.bratezo.patient.business.healthyrecordsave;

import android.widget.EditText;
import android.widget.GridView;

import com.bratezo.patient.R;
import com.bratezo.patient.launch.Backend;
import com.bratezo.patient.launch.Screens;
import com.google.gson.JsonObject;
import com.pizidea.imagepicker.AndroidImagePicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HealthRecordSaveActivityTest {

    @Test
    public void uploadsTheSlotAndPhotoThenSavesTheRecord() throws Exception {
        Backend.logIn("zhangsan", "123456");
        HealthRecordSaveActivity a = Robolectric.buildActivity(HealthRecordSaveActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.healthRecordSave_checkItem)).setText("血常规复查");
        ((EditText) a.findViewById(R.id.healthRecordSave_content)).setText("白细胞正常");
        Screens.tap(a.findViewById(R.id.healthRecord_saveRecord));
        // Type and content alone are not enough; at least one photo is required.
        assertEquals("请至少选择一张图片", ShadowToast.getTextOfLatestToast());

        File photo = new File(AndroidImagePicker.getGalleryDir(a), "report.png");
        // The same file serves both picks below.
        Files.copy(Paths.get("src/main/res/drawable/ic_default_add_img.png"), photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // This slot's pick is stored as tongueUrl, as checked at the end.
        Screens.tap(a.findViewById(R.id.she_shili_she));
        GridView photos = (GridView) a.findViewById(R.id.healthRecordSave_photos);
        // The photo grid's adapter is set asynchronously, so it may still be null here.
        Backend.await(() -> photos.getAdapter() != null);
        Screens.tapRow(photos, 0);
        // Two cells after the pick: the photo plus the add cell.
        Backend.await(() -> photos.getAdapter().getCount() == 2);
        Screens.tap(a.findViewById(R.id.healthRecord_saveRecord));
        Backend.await(a::isFinishing);

        // The row is found by description, not by position, since the shared table may hold rows
        // from other tests.
        JsonObject saved = Backend.server().store().table("physicalResults").stream()
                .filter(r -> r.has("description") && r.get("description").getAsString().equals("白细胞正常")).findFirst().orElse(null);
        assertNotNull(saved);
        assertEquals("血常规复查", saved.get("physicalType").getAsString());
        String tongue = saved.get("tongueUrl").getAsString();
        assertTrue(tongue, tongue.endsWith(".png") && tongue.contains("_1_"));
        // The unused nailUrl slot is saved as an empty string, not left out.
        assertEquals("", saved.get("nailUrl").getAsString());
        URL stored = new URL(Backend.server().baseUrl() + "/uploads/" + saved.get("resultUrl").getAsString());
        // Comparing byte counts checks that the upload arrived whole without decoding the image.
        assertEquals(photo.length(), ((HttpURLConnection) stored.openConnection()).getInputStream().readAllBytes().length);
    }
}
