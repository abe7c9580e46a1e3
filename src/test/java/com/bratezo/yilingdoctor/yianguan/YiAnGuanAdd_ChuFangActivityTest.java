/*
 * Robolectric tests of the prescription list for a draft case and its add screen. The first test
 * checks that an empty list refuses to save and that the add screen refuses a recipe without
 * herbs. It then fills the form from a recommended recipe, attaches a gallery image, and finds the
 * saved prescription in the list and in the backend's prescripts table. Next it reopens and
 * resaves the prescription to check that the photo is kept, and backs out to check that the
 * draft's prescriptions are deleted. The second test checks how the grams field reformats awkward
 * input.
 */
package com.bratezo.yilingdoctor.yianguan;

import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bratezo.patient.R;
import com.bratezo.patient.launch.Backend;
import com.bratezo.patient.launch.Screens;
import com.bratezo.yilingdoctor.business.common.API;
import com.bratezo.yilingdoctor.yianguan.utils.entity.ChuFangBean;
import com.google.gson.JsonObject;
import com.pizidea.imagepicker.AndroidImagePicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import static com.bratezo.patient.launch.Backend.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class YiAnGuanAdd_ChuFangActivityTest {

    /** A recommended recipe fills the form; the saved prescription is listed and named in the result; edited, it keeps its photo. */
    @Test
    public void recommendedRecipeIsSavedAndListed() throws IOException {
        Yian.logInDoctor();
        Yian.keepProfile();
        String id = Yian.newDraft();
        // Diagnosis and symptom ids are put into settings directly, so the recommendation screen
        // has ids to look up without going through the pickers.
        API.getInstance().getSetting().setSetting("zhenduanid", "il2");
        API.getInstance().getSetting().setSetting("zhenxingid", "sy2");
        YiAnGuanAdd_ChuFangActivity list = Yian.open(YiAnGuanAdd_ChuFangActivity.class, new Intent());
        Screens.tap(Yian.rightButton(list));
        assertEquals("请先添加处方", ShadowToast.getTextOfLatestToast());

        Screens.tap(list.findViewById(R.id.btn_add));
        Intent toAdd = org.robolectric.Shadows.shadowOf(list).getNextStartedActivity();
        YiAnGuanAdd_ChuFang_AddActivity add = Yian.open(YiAnGuanAdd_ChuFang_AddActivity.class, toAdd);
        ((EditText) add.findViewById(R.id.chufang_name)).setText("自拟方");
        ((EditText) add.findViewById(R.id.chufang_fushu)).setText("7");
        ((EditText) add.findViewById(R.id.chufang_yongfa)).setText("水煎服");
        // Name, dose count and usage alone are refused; at least one herb row is needed.
        Screens.tap(add.findViewById(R.id.btn_add));
        assertEquals("请填写组成成分", ShadowToast.getTextOfLatestToast());

        Screens.tap(Yian.rightButton(add));
        Intent toTuiJian = org.robolectric.Shadows.shadowOf(add).getNextStartedActivity();
        YiAnGuanAdd_ChuFang_TuiJianActivity tuiJian = Yian.open(YiAnGuanAdd_ChuFang_TuiJianActivity.class, toTuiJian);
        // Exactly one recommendation is expected for these two ids.
        await(() -> Yian.rows(Yian.list(tuiJian)) == 1);
        Yian.tap(tuiJian, 0);
        Yian.back(add, toTuiJian, tuiJian);
        assertEquals("归脾汤", ((EditText) add.findViewById(R.id.chufang_name)).getText().toString());
        // The recommended recipe brings four herb rows, which match the four drugs checked in the
        // saved record below.
        assertEquals(4, ((LinearLayout) add.findViewById(R.id.chufang_add_zucheng)).getChildCount());
        ((EditText) add.findViewById(R.id.chufang_fushu)).setText("7");
        // A file is written into the picker's gallery folder first, so that tapping the image view
        // has a picture to pick.
        Files.write(new File(AndroidImagePicker.getGalleryDir(add), "recipe.png").toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        Screens.tap(add.findViewById(R.id.imgview));
        Screens.tap(add.findViewById(R.id.btn_add));
        // Hands the add screen's result back to the list so the new prescription is shown.
        Yian.back(list, toAdd, add);

        ListView shown = (ListView) list.findViewById(R.id.chufanglist);
        assertEquals(1, shown.getCount());
        // The table is filtered by this draft's id, so prescriptions saved by other tests are not
        // counted.
        List<JsonObject> saved = Backend.server().store().table("prescripts").stream()
                .filter(p -> id.equals(p.get("medicalRecordsId").getAsString())).collect(Collectors.toList());
        assertEquals(1, saved.size());
        // Name, dose count and herb count are joined so that "归脾汤 7 4" checks all three at once.
        assertEquals("归脾汤 7 4", saved.get(0).get("prescriptName").getAsString() + " " + saved.get(0).get("quantity").getAsString()
                + " " + saved.get(0).getAsJsonArray("mrCrudeDrugsList").size());
        // edited in this list, which keeps the uploader's https://<bucket>.<endpoint>/<key> address
        Intent toEdit = Yian.tap(list, 0);
        YiAnGuanAdd_ChuFang_AddActivity edit = Yian.open(YiAnGuanAdd_ChuFang_AddActivity.class, toEdit);
        Screens.tap(edit.findViewById(R.id.btn_add));
        Yian.back(list, toEdit, edit);
        Screens.tap(Yian.rightButton(list));
        assertEquals("归脾汤", Yian.result(list).getStringExtra("content"));

        YiAnGuanAdd_ChuFangActivity again = Yian.open(YiAnGuanAdd_ChuFangActivity.class, new Intent());
        await(() -> ((ListView) again.findViewById(R.id.chufanglist)).getCount() == 1);
        // Downloads the listed image address and compares its bytes with the file written above,
        // which shows the upload stored that content.
        try (InputStream in = new URL(((ChuFangBean) ((ListView) again.findViewById(R.id.chufanglist)).getItemAtPosition(0))
                .getImageUrl()).openStream()) {
            assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, in.readAllBytes());
        }
        // The saved photo value is read before the second edit so it can be compared with what
        // that edit saves.
        String photo = saved.get(0).get("imageUrl").getAsString();
        toEdit = Yian.tap(again, 0);
        edit = Yian.open(YiAnGuanAdd_ChuFang_AddActivity.class, toEdit);
        Screens.tap(edit.findViewById(R.id.btn_add));
        Yian.back(again, toEdit, edit);
        // the same photo, handed back as the address the reply gave for it
        assertTrue(saved.get(0).get("imageUrl").getAsString(), saved.get(0).get("imageUrl").getAsString().endsWith("/" + photo));
        // Leaving the list with confirmation removes every prescription tied to this draft, which
        // the final assertion checks.
        Screens.tap(Yian.leftButton(again));
        Yian.clickInDialog("确定");
        await(again::isFinishing);
        assertFalse(Backend.server().store().table("prescripts").stream()
                .anyMatch(p -> id.equals(p.get("medicalRecordsId").getAsString())));
    }

    /** A herb's grams typed as "05.12" settle on "0" (one decimal, no leading zero) without a crash. */
    @Test
    public void gramsWithALeadingZeroAndTwoDecimalsSettleOnZero() {
        Yian.logInDoctor();
        YiAnGuanAdd_ChuFang_AddActivity add = Yian.open(YiAnGuanAdd_ChuFang_AddActivity.class, new Intent());
        Screens.tap(add.findViewById(R.id.zucheng_add));
        EditText grams = (EditText) ((LinearLayout) add.findViewById(R.id.chufang_add_zucheng)).getChildAt(0)
                .findViewById(R.id.chufang_ke);
        // The field rewrites text as it is set, so the value read back is the settled one rather
        // than the typed one.
        grams.setText("05.12");
        assertEquals("0", grams.getText().toString());
    }
}
