/*
 * Robolectric tests of the new-case form. Each row of the form opens an editor or a dialog, and
 * the result is written back into a draft record held by the backend. The first test checks which
 * editor each row starts, fills several rows, submits, and reads the committed record. The second
 * test submits an empty draft, expects it to be refused, then backs out and expects the draft to
 * be deleted. value reads a row's current text from the form's adapter.
 */
package com.bratezo.yilingdoctor.yianguan;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.bratezo.patient.R;
import com.bratezo.patient.launch.Backend;
import com.bratezo.patient.launch.Screens;
import com.bratezo.yilingdoctor.framework.ui.adapter.KVStringItem;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.bratezo.patient.launch.Backend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class YiAnGuanAddActivityTest {

    /**
     * Maps each form row index to the activity that row should start. Index 2 is null because the
     * date row opens a dialog instead. Rows 4-7 and 9 share the text editor, rows 10 and 12 share
     * the diagnosis picker, and rows 14-16 share one editor.
     */
    private static final Class<?>[] EDITORS = {YiAnGuanAdd_infoActivity.class, YiAnGuanAdd_TitleActivity.class, null,
            YiAnGuanAdd_TianQiActivity.class, YiAnGuanAdd_ZhuSuActivity.class, YiAnGuanAdd_ZhuSuActivity.class,
            YiAnGuanAdd_ZhuSuActivity.class, YiAnGuanAdd_ZhuSuActivity.class, YiAnGuanAdd_FuZhuActivity.class,
            YiAnGuanAdd_ZhuSuActivity.class, ZhenDuanActivity.class, YiAnGuanAdd_XiYiActivity.class,
            ZhenDuanActivity.class, YiAnGuanAdd_ChuFangActivity.class, YiAnGuanAdd_GuanLiaoActivity.class,
            YiAnGuanAdd_GuanLiaoActivity.class, YiAnGuanAdd_GuanLiaoActivity.class};

    @Test
    public void draftFilledThroughItsEditorsIsCommitted() {
        Yian.logInDoctor();
        YiAnGuanAddActivity add = Robolectric.buildActivity(YiAnGuanAddActivity.class).setup().get();
        // The id returned here is used later to read the draft record from the backend store.
        String id = Yian.newDraftOf(add);
        for (int row = 0; row < EDITORS.length; row++) {
            if (EDITORS[row] != null) {
                // Only each tap's returned intent target is compared here; none of the editors is
                // opened in this loop.
                assertEquals(EDITORS[row].getName(), Yian.tap(add, row).getComponent().getClassName());
            }
        }

        Intent in = Yian.tap(add, 0);
        YiAnGuanAdd_infoActivity info = Yian.open(YiAnGuanAdd_infoActivity.class, in);
        ((EditText) info.findViewById(R.id.info_name)).setText("孙某");
        ((EditText) info.findViewById(R.id.info_age)).setText("52");
        // btn_1 picks the sex that appears as "女" in the committed record.
        Screens.tap(info.findViewById(R.id.btn_1));
        Screens.tap(info.findViewById(R.id.btn_save));
        // Yian.back hands the editor's result to the form for the same request intent, which is
        // how the row value gets updated.
        Yian.back(add, in, info);

        in = Yian.tap(add, 1);
        YiAnGuanAdd_TitleActivity title = Yian.open(YiAnGuanAdd_TitleActivity.class, in);
        ((EditText) title.findViewById(R.id.et_content)).setText("不寐针药并用案");
        Screens.tap(title.findViewById(R.id.btn_save));
        assertFalse("the title returns only once the server has saved it", title.isFinishing());
        Yian.back(add, in, title);

        Yian.tap(add, 2);
        // Row 2 shows a dialog with year, month and day pickers. The wait below shows the three
        // picker values rendered as year-month-day, with month and day zero-padded.
        Dialog date = ShadowDialog.getLatestDialog();
        ((NumberPicker) date.findViewById(R.id.date_select_dialog_year)).setValue(2024);
        ((NumberPicker) date.findViewById(R.id.date_select_dialog_month)).setValue(5);
        ((NumberPicker) date.findViewById(R.id.date_select_dialog_day)).setValue(6);
        Screens.tap(date.findViewById(R.id.date_select_dialog_right_btn));
        await(() -> "2024-05-06".equals(value(add, 2)));

        in = Yian.tap(add, 3);
        YiAnGuanAdd_TianQiActivity weather = Yian.open(YiAnGuanAdd_TianQiActivity.class, in);
        // Picks whatever weather sits at position 1 of the list. The test therefore compares row 3
        // with the record instead of with a literal string.
        Yian.tap(weather, 1);
        Screens.tap(Yian.rightButton(weather));
        Yian.back(add, in, weather);

        in = Yian.tap(add, 4);
        YiAnGuanAdd_ZhuSuActivity zhuSu = Yian.open(YiAnGuanAdd_ZhuSuActivity.class, in);
        ((EditText) zhuSu.findViewById(R.id.et_content)).setText("失眠半年，多梦易醒");
        Screens.tap(zhuSu.findViewById(R.id.btn_save));
        Yian.back(add, in, zhuSu);

        in = Yian.tap(add, 10);
        ZhenDuanActivity zhenDuan = Yian.open(ZhenDuanActivity.class, in);
        // The diagnosis list must load before a search, or the zero-row wait below could pass too
        // early.
        await(() -> Yian.rows(Yian.list(zhenDuan)) > 1);
        ((EditText) zhenDuan.findViewById(R.id.mfg_search)).setText("无此病");
        Screens.tap(zhenDuan.findViewById(R.id.right_btn));
        // A search with no match empties the list and shows the "暂无数据" placeholder.
        await(() -> Yian.rows(Yian.list(zhenDuan)) == 0);
        assertTrue(Screens.visibleTexts(zhenDuan).contains("暂无数据"));
        ((EditText) zhenDuan.findViewById(R.id.mfg_search)).setText("不寐");
        Screens.tap(zhenDuan.findViewById(R.id.right_btn));
        await(() -> Yian.rows(Yian.list(zhenDuan)) == 1);
        Yian.tap(zhenDuan, 0);
        Yian.back(add, in, zhenDuan);

        assertEquals("孙某", value(add, 0));
        assertEquals("失眠半年，多梦易醒", value(add, 4));
        assertEquals("不寐", value(add, 10));
        Screens.tap(Yian.rightButton(add));
        // Submitting moves status from "0", the draft value checked in the second test, to "1".
        await(() -> "1".equals(Yian.record(id).get("status").getAsString()));
        JsonObject r = Yian.record(id);
        // The five saved fields are joined with spaces so that one assertion checks them all.
        assertEquals("孙某 52 女 不寐针药并用案 2024-05-06", r.get("patientName").getAsString() + " "
                + r.get("age").getAsString() + " " + r.get("sex").getAsString() + " " + r.get("title").getAsString()
                + " " + r.get("treatTime").getAsString());
        assertEquals(value(add, 3), r.get("weather").getAsString());
        assertEquals("不寐", r.get("cmIllnessName").getAsString());
        // A committed form finishes itself.
        assertTrue(add.isFinishing());
    }

    @Test
    public void submitWithARequiredPartMissingIsRefusedAndBackDiscardsTheDraft() {
        Yian.logInDoctor();
        YiAnGuanAddActivity add = Robolectric.buildActivity(YiAnGuanAddActivity.class).setup().get();
        String id = Yian.newDraftOf(add);
        // A draft with nothing filled is refused with the patient-info message, and its status
        // stays "0".
        Screens.tap(Yian.rightButton(add));
        assertEquals("请填写患者信息信息", ShadowToast.getTextOfLatestToast());
        assertEquals("0", Yian.record(id).get("status").getAsString());

        // Backing out asks for confirmation. After "确定" the form finishes and the draft record is
        // removed from the store.
        Screens.tap(Yian.leftButton(add));
        Yian.clickInDialog("确定");
        await(add::isFinishing);
        assertNull(Yian.record(id));
    }

    /**
     * Each row's adapter item is a KVStringItem, and its value is the text the row currently
     * shows.
     */
    private static String value(YiAnGuanAddActivity add, int row) {
        return ((KVStringItem) Yian.list(add).getAdapter().getItem(row)).getValue();
    }
}
