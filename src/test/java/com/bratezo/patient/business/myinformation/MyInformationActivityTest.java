/*
 * Robolectric tests for the personal-information screen and its edit screen. Each test adds a
 * patient row to the backend's "patients" table and logs in as that patient. Edits made through
 * the UI are checked both in the screen's text and in that same JsonObject, so the tests rely on
 * the backend writing into the stored row. Covered cases are text-field edits, the sex and
 * marriage toggles, refusing an empty nickname, refusing a future birthday, and uploading a picked
 * photo.
 */
package com.bratezo.patient.business.myinformation;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bratezo.patient.R;
import com.bratezo.patient.business.editinformation.EditInformationActivity;
import com.bratezo.patient.framwork.http.UploadManager;
import com.bratezo.patient.framwork.user.UserManager;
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
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyInformationActivityTest {

    /**
     * The login name doubles as the id, so each test uses a distinct name to keep its row apart
     * from the others in the shared table. The row starts with male sex and isMarried "0", which
     * the toggle checks later reverse.
     */
    private static JsonObject patient(String loginName) {
        JsonObject p = new JsonObject();
        p.addProperty("id", loginName);
        p.addProperty("userType", "1");
        p.addProperty("loginname", loginName);
        p.addProperty("password", "123456");
        p.addProperty("sex", "男");
        p.addProperty("isMarried", "0");
        Backend.server().store().table("patients").add(p);
        Backend.logIn(loginName, "123456");
        return p;
    }

    private static String text(MyInformationActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void editedFieldsAreSavedAndShownAgain() {
        JsonObject p = patient("mi_edit");
        MyInformationActivity a = Robolectric.buildActivity(MyInformationActivity.class).setup().get();
        // Each entry holds the view to tap, the "type" extra the edit screen must receive, the
        // patient field the server should update, and the value to type. For example, the nickname
        // row sends type 1 and should leave "小王" in the nickname field.
        Object[][] fields = {{R.id.information_nickName, 1, "nickname", "小王"}, {R.id.information_userName, 0, "name", "王五"},
                {R.id.information_idNumber, 7, "idcard", "110101199001010033"}, {R.id.information_job, 9, "occupation", "医生"}};
        for (Object[] f : fields) {
            Screens.tap(a.findViewById((Integer) f[0]));
            // Robolectric records the started intent but does not launch it. The test builds the
            // edit screen itself from that intent.
            Intent intent = shadowOf(a).getNextStartedActivity();
            assertEquals(f[1], intent.getIntExtra("type", -1));
            EditInformationActivity edit = Robolectric.buildActivity(EditInformationActivity.class, intent).setup().get();
            ((EditText) edit.findViewById(R.id.editInformation_content)).setText((String) f[3]);
            Screens.tap(edit.findViewById(R.id.title_iv_menu));
            // Saving goes through the backend, and the edit screen finishes only after the reply.
            // Asserting before then would read old values.
            Backend.await(edit::isFinishing);
            assertEquals(f[3], p.get((String) f[2]).getAsString());
            // The information screen must show the new value after the edit screen closes, not
            // only the server row.
            assertEquals(f[3], text(a, (Integer) f[0]));
        }

        Screens.tap(a.findViewById(R.id.information_sex_women));
        // The chosen sex button is disabled and the other enabled. Waiting for the male button to
        // become enabled marks the end of the update.
        Backend.await(() -> a.findViewById(R.id.information_sex_man).isEnabled());
        assertEquals("女", p.get("sex").getAsString());
        assertFalse(a.findViewById(R.id.information_sex_women).isEnabled());
        // Different text colours are how the screen marks the selected sex.
        assertNotEquals(((TextView) a.findViewById(R.id.information_sex_man)).getCurrentTextColor(),
                ((TextView) a.findViewById(R.id.information_sex_women)).getCurrentTextColor());
        // Tapping this view is expected to change isMarried from "0" to "1" both in the logged-in
        // user bean and on the server.
        Screens.tap(a.findViewById(R.id.information_noMarray));
        Backend.await(() -> "1".equals(UserManager.getInstance().getUserBean().getIsMarried()));
        assertEquals("1", p.get("isMarried").getAsString());
    }

    @Test
    public void emptyEditIsNotSent() {
        patient("mi_empty");
        // Type 1 is the nickname field, as in the table above, and its text is empty. Saving must
        // show the nickname prompt and keep the screen open, with nothing sent.
        EditInformationActivity edit = Robolectric.buildActivity(EditInformationActivity.class,
                new Intent().putExtra("type", 1).putExtra("text", "")).setup().get();
        Screens.tap(edit.findViewById(R.id.title_iv_menu));
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
    }

    /**
     * Opens the birthday dialog, sets the three pickers and confirms. The month value is used as
     * shown, so 3 becomes "-03" in the stored date.
     */
    private static void pickDate(MyInformationActivity a, int year, int month, int day) {
        Screens.tap(a.findViewById(R.id.information_birthday));
        Dialog d = ShadowDialog.getLatestDialog();
        ((NumberPicker) d.findViewById(R.id.date_select_dialog_year)).setValue(year);
        ((NumberPicker) d.findViewById(R.id.date_select_dialog_month)).setValue(month);
        ((NumberPicker) d.findViewById(R.id.date_select_dialog_day)).setValue(day);
        Screens.tap(d.findViewById(R.id.date_select_dialog_right_btn));
    }

    @Test
    public void birthdayInTheFutureIsRefusedAndAPastOneSetsTheAge() {
        JsonObject p = patient("mi_birth");
        MyInformationActivity a = Robolectric.buildActivity(MyInformationActivity.class).setup().get();
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // Next year is after today and must be refused with a toast. No birthday field is written.
        pickDate(a, year + 1, 1, 1);
        assertEquals("不能大于当前日期", ShadowToast.getTextOfLatestToast());
        assertFalse(p.has("birthday"));

        // With picker values 3 and 7 and a year 30 back, the stored and shown birthday end in
        // "-03-07" and the age text is expected to read "30".
        pickDate(a, year - 30, 3, 7);
        Backend.await(() -> "30".equals(text(a, R.id.information_age)));
        assertEquals((year - 30) + "-03-07", p.get("birthday").getAsString());
        assertEquals((year - 30) + "-03-07", text(a, R.id.information_birthday));
    }

    @Test
    public void pickedPhotoIsUploadedAndSaved() throws Exception {
        JsonObject p = patient("mi_photo");
        MyInformationActivity a = Robolectric.buildActivity(MyInformationActivity.class).setup().get();
        // Small file content whose exact bytes are compared after the upload.
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 1, 2, 3};
        // The file is placed in the image picker's gallery folder so that tapping the avatar can
        // pick it.
        File photo = new File(AndroidImagePicker.getGalleryDir(a), "face.png");
        Files.write(photo.toPath(), png);
        Screens.tap(a.findViewById(R.id.information_icon));
        // The upload and the profile save are both asynchronous. The test waits until the server
        // row gains a photo field.
        Backend.await(() -> p.has("photo"));
        String saved = p.get("photo").getAsString();
        assertTrue(saved, saved.endsWith(".png"));
        // Downloads the saved address and compares bytes, proving the file was stored unchanged
        // and is served back.
        assertArrayEquals(png, new URL(saved).openStream().readAllBytes());
        Backend.await(() -> saved.equals(UserManager.getInstance().getUserBean().getPhoto()));
        // The saved photo address starts with the configured photo address from UploadManager.
        assertTrue(saved.startsWith(UploadManager.getInstance().getPhotoAddress()));
    }
}
