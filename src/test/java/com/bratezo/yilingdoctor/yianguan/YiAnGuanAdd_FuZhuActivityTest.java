/*
 * Robolectric tests of the auxiliary-examination editor, opened from row 8 of a new-case form on a
 * fresh draft. The first test picks an image from the gallery folder, enters text and saves. It
 * then checks the result intent, the draft's physical and physicalUrl fields, the uploaded file's
 * size on the test server, and that the form reopens the editor with the full text. The second
 * test deletes the picked file before saving and expects an error toast, with the editor left
 * open.
 */
package com.bratezo.yilingdoctor.yianguan;

import android.content.Intent;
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
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import static com.bratezo.patient.launch.Backend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class YiAnGuanAdd_FuZhuActivityTest {

    /** The picked photo is uploaded; text and photo are kept as the case's 辅助检查, not as its western diagnoses; reopened, the whole text is edited. */
    @Test
    public void photoIsUploadedAndSavedAsTheExamination() throws IOException {
        Yian.logInDoctor();
        Yian.keepProfile();
        YiAnGuanAddActivity add = Robolectric.buildActivity(YiAnGuanAddActivity.class).setup().get();
        String id = Yian.newDraftOf(add);
        Intent in = Yian.tap(add, 8);
        YiAnGuanAdd_FuZhuActivity fuZhu = Yian.open(YiAnGuanAdd_FuZhuActivity.class, in);
        // Exactly seven bytes are written, so the uploaded file's length can be checked below.
        try (FileOutputStream out = new FileOutputStream(new File(AndroidImagePicker.getGalleryDir(fuZhu), "tongue.png"))) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        }
        GridView grid = (GridView) fuZhu.findViewById(R.id.grid_fuzhu);
        // Tapping the first grid cell picks the gallery image, after which the grid grows from one
        // cell to two.
        Screens.tapRow(grid, 0);
        await(() -> grid.getAdapter().getCount() == 2);
        String text = "舌淡苔白，脉细弱，两尺尤甚";
        ((EditText) fuZhu.findViewById(R.id.et_content)).setText(text);
        Screens.tap(Yian.rightButton(fuZhu));

        // Yian.back returns the editor's result intent, which is read below.
        Intent result = Yian.back(add, in, fuZhu);
        assertEquals(text, result.getStringExtra("content"));
        // One picked photo gives exactly one entry in the imageUrl list.
        assertEquals(1, ((List<?>) result.getSerializableExtra("imageUrl")).size());
        JsonObject r = Yian.record(id);
        assertEquals(text, r.get("physical").getAsString());
        // Tapping row 8 again passes the saved text back to the editor as its content.
        assertEquals(text, Yian.tap(add, 8).getStringExtra("content"));
        String name = r.get("physicalUrl").getAsString();
        // physicalUrl holds a name that the test server serves under /uploads/, and its content
        // length must be the seven bytes written.
        HttpURLConnection photo = (HttpURLConnection) new URL(Backend.server().baseUrl() + "/uploads/" + name).openConnection();
        assertEquals(7, photo.getContentLength());
        // Saving examination data must leave the western diagnosis field absent.
        assertNull(r.get("wmIllnessFirst"));
    }

    /** A photo gone from the phone before the save fails its upload: the failure shows and the screen stays. */
    @Test
    public void aPhotoGoneBeforeTheSaveShowsTheFailedUpload() throws IOException {
        Yian.logInDoctor();
        Yian.keepProfile();
        YiAnGuanAddActivity add = Robolectric.buildActivity(YiAnGuanAddActivity.class).setup().get();
        Yian.newDraftOf(add);
        YiAnGuanAdd_FuZhuActivity fuZhu = Yian.open(YiAnGuanAdd_FuZhuActivity.class, Yian.tap(add, 8));
        File photo = new File(AndroidImagePicker.getGalleryDir(fuZhu), "tongue.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        }
        GridView grid = (GridView) fuZhu.findViewById(R.id.grid_fuzhu);
        Screens.tapRow(grid, 0);
        await(() -> grid.getAdapter().getCount() == 2);
        // The file is removed only after it has been picked, so the grid still shows it but the
        // upload at save time cannot read it.
        assertTrue(photo.delete());
        ((EditText) fuZhu.findViewById(R.id.et_content)).setText("舌淡苔白");
        Screens.tap(Yian.rightButton(fuZhu));

        // The failure toast is waited for, because it comes from the upload attempt that the save
        // starts.
        await(() -> "服务器异常".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(fuZhu.isFinishing());
    }
}
