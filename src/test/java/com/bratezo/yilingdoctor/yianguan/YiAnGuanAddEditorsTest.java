/*
 * Robolectric tests that open single editors of the new-case form directly, each on a fresh draft
 * from Yian.newDraft. Each test checks both the result intent handed back and the field written to
 * the draft record. They cover the input rules of the patient-info and title editors, the length
 * cap of the free-text editor and the weather checklist. They also cover the diagnosis picker,
 * used both for symptoms and for the western diagnoses editor.
 */
package com.bratezo.yilingdoctor.yianguan;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.EditText;
import android.widget.TextView;

import com.bratezo.patient.R;
import com.bratezo.patient.launch.Backend;
import com.bratezo.patient.launch.Screens;
import com.bratezo.yilingdoctor.business.common.API;
import com.bratezo.yilingdoctor.framework.ui.adapter.KVStringItem;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.bratezo.patient.launch.Backend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class YiAnGuanAddEditorsTest {

    /** The sex sent is the checked radio's label; an empty name or title is refused. */
    @Test
    public void infoSendsTheSexLabelAndEmptyNameOrTitleIsRefused() {
        Yian.logInDoctor();
        String id = Yian.newDraft();
        // Name and age start empty, so the first save runs into the name check.
        Intent in = new Intent().putExtra("name", "").putExtra("age", "").putExtra("sex", "女");
        YiAnGuanAdd_infoActivity info = Yian.open(YiAnGuanAdd_infoActivity.class, in);
        Screens.tap(info.findViewById(R.id.btn_save));
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) info.findViewById(R.id.info_name)).setText("李某");
        ((EditText) info.findViewById(R.id.info_age)).setText("250");
        // Age is clamped as it is typed: "250" reads back as "199", so 199 is the field's upper
        // bound.
        assertEquals("199", ((EditText) info.findViewById(R.id.info_age)).getText().toString());
        // btn_0 is the radio labelled "男". The result and the record carry that label, not an
        // index.
        Screens.tap(info.findViewById(R.id.btn_0));
        Screens.tap(info.findViewById(R.id.btn_save));
        assertEquals("男", Yian.result(info).getStringExtra("sex"));
        assertEquals("男", Yian.record(id).get("sex").getAsString());

        YiAnGuanAdd_TitleActivity title = Yian.open(YiAnGuanAdd_TitleActivity.class, new Intent());
        ((EditText) title.findViewById(R.id.et_content)).setText("   ");
        // Whitespace alone counts as empty. The toast shows, the screen stays open, and no title
        // key is written to the record.
        Screens.tap(title.findViewById(R.id.btn_save));
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertFalse(title.isFinishing());
        assertNull(Yian.record(id).get("title"));
    }

    /** 刻下症 is cut at 100 characters and saved under its own key. */
    @Test
    public void textEditorCapsAndSavesUnderItsKey() {
        Yian.logInDoctor();
        String id = Yian.newDraft();
        // Type 2 with the title "刻下症" makes the editor save under "kexiazheng" and leave "appeal"
        // untouched.
        Intent in = new Intent().putExtra(YiAnGuanAdd_ZhuSuActivity.KYE_TITLE, "刻下症")
                .putExtra(YiAnGuanAdd_ZhuSuActivity.KYE_TYPE, 2);
        YiAnGuanAdd_ZhuSuActivity zhuSu = Yian.open(YiAnGuanAdd_ZhuSuActivity.class, in);
        // 120 characters exceed the 100-character cap, so the returned text and the saved value
        // are both 100 long.
        char[] text = new char[120];
        Arrays.fill(text, '痛');
        ((EditText) zhuSu.findViewById(R.id.et_content)).setText(new String(text));
        Screens.tap(zhuSu.findViewById(R.id.btn_save));
        assertEquals(100, Yian.result(zhuSu).getStringExtra("content").length());
        assertEquals(100, Yian.record(id).get("kexiazheng").getAsString().length());
        assertNull(Yian.record(id).get("appeal"));
    }

    /** The weather list is R.array.tianqi with the passed weather checked; saving sends it. */
    @Test
    public void weatherListIsTheArrayWithThePassedOneChecked() {
        Yian.logInDoctor();
        String id = Yian.newDraft();
        YiAnGuanAdd_TianQiActivity weather = Yian.open(YiAnGuanAdd_TianQiActivity.class,
                new Intent().putExtra("weather", "阴"));
        android.widget.ListView list = Yian.list(weather);
        List<String> shown = new ArrayList<>();
        String checked = null;
        for (int i = 0; i < list.getCount(); i++) {
            android.view.View row = list.getAdapter().getView(i, null, list);
            String name = ((TextView) row.findViewById(R.id.name_item)).getText().toString();
            shown.add(name);
            // A row counts as checked when its image was created from the blue checked box
            // drawable.
            if (shadowOf(((ImageView) row.findViewById(R.id.isSelect_item)).getDrawable()).getCreatedFromResId()
                    == com.zalvomex.im.R.drawable.btn_check_box_enabled_checked_blue) {
                checked = name;
            }
        }
        // The rows must equal the tianqi string array in the same order.
        assertEquals(Arrays.asList(RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.tianqi)), shown);
        assertEquals("阴", checked);
        Screens.tap(Yian.rightButton(weather));
        assertEquals("阴", Yian.result(weather).getStringExtra("content"));
        assertEquals("阴", Yian.record(id).get("weather").getAsString());
    }

    /** 中医症候 is saved as the symptom and remembered; western diagnoses unlock in order and only save on submit. */
    @Test
    public void symptomPickIsSavedAndWesternDiagnosesUnlockInOrder() {
        Yian.logInDoctor();
        String id = Yian.newDraft();
        // Type "2" opens the picker for syndromes (中医症候) rather than diseases.
        ZhenDuanActivity symptom = Yian.open(ZhenDuanActivity.class, new Intent().putExtra(ZhenDuanActivity.KYE_TYPE, "2"));
        await(() -> Yian.rows(Yian.list(symptom)) > 1);
        ((EditText) symptom.findViewById(R.id.mfg_search)).setText("心脾");
        Screens.tap(symptom.findViewById(R.id.right_btn));
        await(() -> Yian.rows(Yian.list(symptom)) == 1);
        Yian.tap(symptom, 0);
        assertEquals("心脾两虚证", Yian.result(symptom).getStringExtra("name"));
        JsonObject r = Yian.record(id);
        assertEquals("sy2 心脾两虚证", r.get("recipeSymptomId").getAsString() + " " + r.get("recipeSymptomName").getAsString());
        // The chosen symptom id is also put in the app settings under "zhenxingid", the same key
        // the prescription test sets by hand.
        assertEquals("sy2", API.getInstance().getSetting().getString("zhenxingid"));

        YiAnGuanAdd_XiYiActivity xiYi = Yian.open(YiAnGuanAdd_XiYiActivity.class, new Intent());
        // Row 1 will not open before row 0 is filled: tap gives back no intent, and a toast asks
        // for the first diagnosis.
        assertNull(Yian.tap(xiYi, 1));
        assertEquals("请填写第一诊断", ShadowToast.getTextOfLatestToast());
        Intent in = Yian.tap(xiYi, 0);
        ZhenDuanActivity western = Yian.open(ZhenDuanActivity.class, in);
        await(() -> Yian.rows(Yian.list(western)) > 0);
        Yian.tap(western, 0);
        Yian.back(xiYi, in, western);
        // Picking a diagnosis only updates the editor's list. Nothing is written under
        // "wmIllnessFirst", and "wmIllness" is written only when the editor saves.
        assertNull(Yian.record(id).get("wmIllnessFirst"));
        assertEquals("上呼吸道感染", ((KVStringItem) Yian.list(xiYi).getAdapter().getItem(0)).getValue());
        Screens.tap(Yian.rightButton(xiYi));
        Yian.result(xiYi);
        assertEquals("上呼吸道感染", Yian.record(id).get("wmIllness").getAsString());
    }
}
