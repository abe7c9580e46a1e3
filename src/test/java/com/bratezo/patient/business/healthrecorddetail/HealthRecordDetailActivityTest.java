/*
 * Seeds one physical-result record, opens its detail screen by id, and switches from show mode to
 * edit mode. There it changes the type, deletes the one report photo and adds a gallery photo,
 * then checks the save against both the screen and the stored record. A second round deletes every
 * report photo and checks that the record is saved with an empty result URL and no photos shown.
 * The record object added to the store table is read again afterwards, so server-side changes are
 * seen straight from it.
 */
package com.bratezo.patient.business.healthrecorddetail;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.bratezo.patient.R;
import com.bratezo.patient.launch.Backend;
import com.bratezo.patient.launch.Screens;
import com.google.gson.JsonObject;
import com.pizidea.imagepicker.AndroidImagePicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HealthRecordDetailActivityTest {

    @Test
    public void editsTypeAndPhotosThenShowsTheSavedRecord() throws Exception {
        JsonObject r = new JsonObject();
        r.addProperty("id", "hrd1");
        r.addProperty("patientId", "p1");
        r.addProperty("physicalType", "肝功能");
        r.addProperty("physicalTime", "2024-06-01");
        r.addProperty("description", "转氨酶偏高");
        // resultUrl and tongueUrl share a file name so the test can tell that the edit replaces
        // only the report photo.
        r.addProperty("resultUrl", "report.png");
        r.addProperty("tongueUrl", "report.png");
        Backend.server().store().table("physicalResults").add(r);
        Backend.logIn("zhangsan", "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HealthRecordDetailActivity.class)
                .putExtra("physicalResultId", "hrd1");
        HealthRecordDetailActivity a = Robolectric.buildActivity(HealthRecordDetailActivity.class, intent).setup().get();
        TextView type = (TextView) a.findViewById(R.id.detail_show_type);
        // The type label is filled only after the record arrives asynchronously.
        Backend.await(() -> type.getText().toString().equals("肝功能"));
        GridView show = (GridView) a.findViewById(R.id.detail_show_photo);
        assertEquals(1, show.getAdapter().getCount());

        Screens.tap(a.findViewById(R.id.detail_show_manager));
        assertEquals(View.VISIBLE, a.findViewById(R.id.detail_container_edit).getVisibility());
        ((EditText) a.findViewById(R.id.detail_edit_type)).setText("肝功能复查");
        GridView edit = (GridView) a.findViewById(R.id.detail_edit_photo);
        Screens.tap(Screens.row(edit, 0).findViewById(R.id.item_delete));
        Backend.await(() -> edit.getAdapter().getCount() == 1); // only the add cell
        // The picker reads the gallery directory, so copying an app drawable there gives it a real
        // image file to return when the add cell is tapped.
        File photo = new File(AndroidImagePicker.getGalleryDir(a), "liver.png");
        Files.copy(Paths.get("src/main/res/drawable/ic_default_add_img.png"), photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // After the delete, row 0 is the add cell; tapping it picks the file placed above.
        Screens.tapRow(edit, 0);
        // Two cells: the picked photo plus the add cell.
        Backend.await(() -> edit.getAdapter().getCount() == 2);
        Screens.tap(a.findViewById(R.id.detail_edit_save));

        Backend.await(() -> type.getText().toString().equals("肝功能复查"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.detail_container_show).getVisibility());
        // The save leaves the tongue photo untouched.
        assertEquals("report.png", r.get("tongueUrl").getAsString());
        String result = r.get("resultUrl").getAsString();
        // The new resultUrl must name exactly one .png (no comma-joined list) and differ from the
        // deleted file.
        assertTrue(result, result.endsWith(".png") && !result.contains(","));
        assertNotEquals("report.png", result);

        // removing every report photo saves the record without any
        Screens.tap(a.findViewById(R.id.detail_show_manager));
        // Row 0 of the edit grid now holds the photo added above, so this removes the last report
        // photo.
        Screens.tap(Screens.row(edit, 0).findViewById(R.id.item_delete));
        Screens.tap(a.findViewById(R.id.detail_edit_save));
        // The stored resultUrl becoming empty and the show grid emptying are waited for together.
        Backend.await(() -> r.get("resultUrl").getAsString().isEmpty() && show.getAdapter().getCount() == 0);
    }
}
