package com.bratezo.yilingdoctor.yianguan;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import com.bratezo.patient.R;
import com.bratezo.patient.launch.Backend;
import com.bratezo.patient.launch.Screens;
import com.google.gson.JsonObject;
import com.pizidea.imagepicker.AndroidImagePicker;
import com.pizidea.imagepicker.bean.ImageItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import static com.bratezo.patient.launch.Backend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class YiAnGuanAdd_FuZhuActivityTest {

    /** The picked photo is uploaded; text and photo are kept as the case's 辅助检查, not as its western diagnoses. */
    @Test
    public void photoIsUploadedAndSavedAsTheExamination() throws IOException {
        Yian.logInDoctor();
        Yian.keepProfile();
        String id = Yian.newDraft();
        YiAnGuanAdd_FuZhuActivity fuZhu = Yian.open(YiAnGuanAdd_FuZhuActivity.class, new Intent()
                .putExtra("imageUrl", (Serializable) new ArrayList<ImageItem>()).putExtra("content", "未填写"));
        try (FileOutputStream out = new FileOutputStream(new File(AndroidImagePicker.getGalleryDir(fuZhu), "tongue.png"))) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        }
        GridView grid = (GridView) fuZhu.findViewById(R.id.grid_fuzhu);
        grid.performItemClick(null, 0, 0);
        await(() -> grid.getAdapter().getCount() == 2);
        ((EditText) fuZhu.findViewById(R.id.et_content)).setText("舌淡苔白，脉细弱");
        Screens.tap(Yian.rightButton(fuZhu));

        Intent result = Yian.result(fuZhu);
        assertEquals("舌淡苔白，脉细弱", result.getStringExtra("content"));
        assertEquals(1, ((List<?>) result.getSerializableExtra("imageUrl")).size());
        JsonObject r = Yian.record(id);
        assertEquals("舌淡苔白，脉细弱", r.get("physical").getAsString());
        String name = r.get("physicalUrl").getAsString();
        HttpURLConnection photo = (HttpURLConnection) new URL(Backend.server().baseUrl() + "/uploads/" + name).openConnection();
        assertEquals(7, photo.getContentLength());
        assertNull(r.get("wmIllnessFirst"));
    }
}
