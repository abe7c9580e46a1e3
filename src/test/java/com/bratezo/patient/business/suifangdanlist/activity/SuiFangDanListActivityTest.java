/*
 * Walks one follow-up form from unanswered to answered. A row with status "0" is added to the
 * server's followVisits table, and lisi logs in and expects that row in the list. Opening the row
 * fills and sends AddSuiFangActivity, whose send button refuses until a condition change and a
 * rating are both chosen. The test then reads what the server wrote onto the same JsonObject and
 * passes the form's result back to the list. Last, it opens the answered view to see each value
 * shown.
 */
package com.bratezo.patient.business.suifangdanlist.activity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SuiFangDanListActivityTest {

    @Test
    public void answersAFollowUpThenShowsItAnswered() throws Exception {
        // The row is stored before logging in so that the list's first load already contains it.
        JsonObject visit = new JsonObject();
        visit.addProperty("id", "sf1");
        visit.addProperty("patientId", "p2");
        visit.addProperty("doctorId", "d1");
        visit.addProperty("status", "0");
        Backend.server().store().table("followVisits").add(visit);
        Backend.logIn("lisi", "654321");
        SuiFangDanListActivity list = Robolectric.buildActivity(SuiFangDanListActivity.class).setup().get();
        ListView rows = list.getPullableViewContainer().getPullableView();
        Backend.await(() -> rows.getAdapter().getCount() == 1);
        assertEquals("未反馈", status(rows));
        Screens.tapRow(rows, 0);
        Intent form = shadowOf(list).getNextStartedActivity();

        AddSuiFangActivity add = Robolectric.buildActivity(AddSuiFangActivity.class, form).setup().get();
        // The send button is found by its type in the window's view tree rather than by id.
        ImageButton send = Screens.find(add.getWindow().getDecorView(), ImageButton.class);
        Screens.tap(send);
        // Each send with a missing choice shows a toast for the first one missing, condition
        // change before rating.
        assertEquals("请选择病情变化", ShadowToast.getTextOfLatestToast());
        Screens.clickText(add.getWindow().getDecorView(), "未按医嘱服药");
        Screens.tap(send);
        assertEquals("请对最近一次就诊体验做出评价", ShadowToast.getTextOfLatestToast());
        Screens.clickText(add.getWindow().getDecorView(), "不满意");
        File photo = new File(AndroidImagePicker.getGalleryDir(add), "better.png");
        // Copies a drawable from the source tree into the picker's gallery folder so the image
        // step has a file to return; the path is relative to the module directory the tests run
        // from.
        Files.copy(Paths.get("src/main/res/drawable/ic_default_add_img.png"), photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
        Screens.tap(add.findViewById(R.id.add_sui_one_img));
        // Waits until a dialog has been shown and then dismissed, which is taken as the photo step
        // being done.
        Backend.await(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
        ((EditText) add.findViewById(R.id.add_sui_shuoming)).setText("胃口好多了");
        Screens.tap(send);
        Backend.await(add::isFinishing);
        // These reads go to the very object placed in the store, so they see the values written to
        // that row; both choices chosen above are expected to be stored as "4".
        assertEquals("4", visit.get("recoveryStatus").getAsString());
        assertEquals("4", visit.get("isSatisfy").getAsString());
        assertTrue(visit.get("pictureUrl").getAsString().endsWith(".png"));

        // Hands the form's result code and data back to the list screen, whose row status must
        // then change.
        shadowOf(list).receiveResult(form, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        assertEquals("已反馈", status(rows));
        Screens.tapRow(rows, 0);
        SuiFangActivity shown = Robolectric.buildActivity(SuiFangActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        GridView pictures = (GridView) shown.findViewById(R.id.grid_fuzhu);
        Backend.await(() -> pictures.getAdapter().getCount() == 1);
        assertEquals("未按医嘱服药", ((TextView) shown.findViewById(R.id.suifang_bingqingbianhua)).getText().toString());
        assertEquals("不满意", ((TextView) shown.findViewById(R.id.suifang_pingjia)).getText().toString());
        assertEquals("胃口好多了", ((TextView) shown.findViewById(R.id.suifang_fanhui)).getText().toString());
    }

    /**
     * Builds row 0's view straight from the adapter and reads its status text, so the check does
     * not rely on the row being laid out on screen.
     */
    private static String status(ListView rows) {
        return ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.suifangdan_item_type)).getText().toString();
    }
}
