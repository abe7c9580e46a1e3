/*
 * Tests the doctor's profile screens: editing a profile text, the authentication rows, changing
 * the contact phone with a code sent by text message, the list of evaluations and the empty notice
 * list. Most tests get a fresh doctor and open the 我的 page first, so the profile file exists
 * before a screen reads it. The backend store holds the returned row, so server-side changes are
 * read from it directly.
 */
package com.bratezo.yilingdoctor.account;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.bratezo.patient.R;
import com.bratezo.patient.launch.Backend;
import com.bratezo.patient.launch.Screens;
import com.bratezo.yilingdoctor.Doctors;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileScreensTest {

    @Test
    public void profileTextEditedIsSavedAndOfferedAgain() {
        JsonObject doctor = Doctors.freshDoctor();
        Doctors.openProfile(doctor.get("name").getAsString());
        // From this menu, jianjie_shanchang opens the editor for goodField through an intent,
        // which the test replays into JianJieEditActivity.
        WoDeJianJieActivity menu = Robolectric.buildActivity(WoDeJianJieActivity.class).setup().get();
        Screens.tap(menu.findViewById(R.id.jianjie_shanchang));
        JianJieEditActivity edit = Robolectric.buildActivity(JianJieEditActivity.class,
                shadowOf(menu).getNextStartedActivity()).setup().get();
        EditText content = (EditText) edit.findViewById(R.id.jianjie_edit_content);
        // The editor is prefilled with the field's current server value.
        assertEquals(doctor.get("goodField").getAsString(), content.getText().toString());
        content.setText("失眠、头痛");
        Screens.tap(edit.findViewById(R.id.jianjie_edit_submit));
        // Submitting finishes the editor only after the save succeeds, so the row is checked after
        // the wait.
        Backend.await(edit::isFinishing);
        assertEquals("失眠、头痛", doctor.get("goodField").getAsString());

        // Tapping the same row again passes the new text under JianJieEditActivity.TAG, showing
        // that the menu now offers the saved value.
        Screens.tap(menu.findViewById(R.id.jianjie_shanchang));
        assertEquals("失眠、头痛", shadowOf(menu).getNextStartedActivity().getStringExtra(JianJieEditActivity.TAG));
    }

    @Test
    public void emptyProfileTextIsNotSent() {
        JsonObject doctor = Doctors.freshDoctor();
        // Title "学术地位" with type "1" opens the editor for academiaPlace, with nothing typed.
        // Submitting must show a toast, keep the screen open and leave the server value unchanged.
        JianJieEditActivity edit = Robolectric.buildActivity(JianJieEditActivity.class, new Intent()
                .putExtra("title", "学术地位").putExtra("type", "1")).setup().get();
        Screens.tap(edit.findViewById(R.id.jianjie_edit_submit));
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        assertEquals("中华中医药学会理事", doctor.get("academiaPlace").getAsString());
    }

    @Test
    public void authenticationRowsShowTheSavedProfile() {
        JsonObject doctor = Doctors.freshDoctor();
        // The education field is blanked on the store row before openProfile saves the profile, so
        // the personal info card shows "无" for card_user_beijing.
        doctor.addProperty("education", "");
        Doctors.openProfile(doctor.get("name").getAsString());
        MyAuthenticationActivity menu = Robolectric.buildActivity(MyAuthenticationActivity.class).setup().get();

        Screens.tap(menu.findViewById(R.id.layout_jiben));
        List<String> basic = Screens.visibleTexts(Robolectric.buildActivity(BasicInfoActivity.class,
                shadowOf(menu).getNextStartedActivity()).setup().get());
        // The list of texts is passed as the failure message, so a failed check shows what the
        // screen did show.
        assertTrue(basic.toString(), basic.contains("主任医师"));
        assertTrue(basic.contains(doctor.get("certificateNum").getAsString()));

        Screens.tap(menu.findViewById(R.id.layout_geren));
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class,
                shadowOf(menu).getNextStartedActivity()).setup().get();
        // The academic position comes from the saved profile, which was copied from the template
        // doctor.
        assertEquals("中华中医药学会理事", ((TextView) info.findViewById(R.id.card_user_xueshu)).getText().toString());
        assertEquals("无", ((TextView) info.findViewById(R.id.card_user_beijing)).getText().toString());

        Screens.tap(menu.findViewById(R.id.layout_zhengjian));
        assertTrue(Screens.visibleTexts(Robolectric.buildActivity(CardInfoActivity.class,
                shadowOf(menu).getNextStartedActivity()).setup().get()).contains("证件信息"));
    }

    @Test
    public void contactPhoneIsChangedWithTheCodeSentToIt() {
        JsonObject doctor = Doctors.freshDoctor();
        Doctors.openProfile(doctor.get("name").getAsString());
        // Fresh doctors' phones begin with "137", so swapping in "136" gives a different number of
        // the same length. For example, 13700012345 becomes 13600012345.
        String phone = "136" + doctor.get("phone").getAsString().substring(3);
        UpdataPhoneActivity update = Robolectric.buildActivity(UpdataPhoneActivity.class).setup().get();
        assertEquals("当前手机号  " + doctor.get("phone").getAsString(),
                ((TextView) update.findViewById(R.id.update_phone_dangqian_phone)).getText().toString());
        ((EditText) update.findViewById(R.id.update_phone_number)).setText(phone);
        Screens.tap(update.findViewById(R.id.update_phone_send_code));
        TextView hint = (TextView) update.findViewById(R.id.update_phone_text);
        // The hint names the last four digits: substring(7) of an 11-digit number, which is "2345"
        // for 13600012345.
        Backend.await(() -> ("验证码将发送到您尾号是" + phone.substring(7) + "的手机上").equals(hint.getText().toString()));

        ((EditText) update.findViewById(R.id.update_phone_verify_code)).setText(Backend.server().store().code(phone, "3"));
        // The code typed in just before this line was read from the backend store, keyed by this
        // phone and "3".
        Screens.tap(update.findViewById(R.id.update_phone_next_step));
        // The store row takes the new phone first; a dialog then appears, and confirming it closes
        // the screen.
        Backend.await(() -> phone.equals(doctor.get("phone").getAsString()));
        Backend.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Doctors.clickInLatestDialog("确定");
        assertTrue(update.isFinishing());
    }

    @Test
    public void evaluationsAreListedWhateverTheService() {
        JsonObject doctor = Doctors.freshDoctor();
        String id = doctor.get("id").getAsString();
        // Satisfaction "5" is listed as "很满意" and "1" as "不满意". Both service types must be listed.
        Backend.server().store().table("evaluations").add(evaluation(id, "2", "5", "刮得很专业"));
        // A voice consultation (service type 5) has no icon of its own.
        Backend.server().store().table("evaluations").add(evaluation(id, "5", "1", "声音不清楚"));
        // The list needs no extras; it loads the logged-in doctor's evaluations from the server.
        EvaluationActivity list = Robolectric.buildActivity(EvaluationActivity.class,
                new Intent()).setup().get();
        // The list loads without blocking, so the test waits for the second evaluation's note
        // before reading all texts.
        Backend.await(() -> Screens.visibleTexts(list).contains("声音不清楚"));
        List<String> texts = Screens.visibleTexts(list);
        assertTrue(texts.toString(), texts.contains("刮得很专业") && texts.contains("很满意"));
        assertTrue(texts.contains("声音不清楚") && texts.contains("不满意"));
    }

    @Test
    public void notificationsSayThereAreNone() {
        // Runs without freshDoctor or openProfile; with no notices, the list must show its
        // empty-state text.
        TongZhiActivity notices = Robolectric.buildActivity(TongZhiActivity.class).setup().get();
        Backend.await(() -> Screens.visibleTexts(notices).contains("还没有数据哦~"));
    }

    /**
     * Builds one evaluation row for the store. The nanoTime id keeps rows distinct within a test,
     * and the patient and creation time are fixed.
     */
    private static JsonObject evaluation(String doctorId, String serviceType, String satisfaction, String note) {
        JsonObject e = new JsonObject();
        e.addProperty("id", "ev" + System.nanoTime());
        e.addProperty("doctorId", doctorId);
        e.addProperty("patientId", "p1");
        e.addProperty("serviceType", serviceType);
        e.addProperty("satisfaction", satisfaction);
        e.addProperty("note", note);
        e.addProperty("createTime", "2024-05-01 10:00:00");
        return e;
    }
}
