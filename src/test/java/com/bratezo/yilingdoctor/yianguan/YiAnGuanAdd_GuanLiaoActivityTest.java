/*
 * Robolectric tests that drive the cupping (罐疗) and scraping (痧疗) record form and its chain of
 * picker screens by taps, then check what the backend stores and what the patient's record page
 * shows. Each picker round trip works the same way: click asserts that the row has a label, taps
 * it and captures the intent it started. That intent is opened as a real activity, and the
 * finished screen's result is handed to the caller through Yian.back. give skips the picker and
 * injects a ready-made result instead. Steps must run in order, because each result is matched to
 * the intent that the caller started last.
 */
package com.bratezo.yilingdoctor.yianguan;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratezo.patient.R;
import com.bratezo.patient.business.yianaishaguan.YianAishaguanActivity;
import com.bratezo.patient.business.yiandetail.YianDetailActivity;
import com.bratezo.patient.launch.Backend;
import com.bratezo.patient.launch.Screens;
import com.bratezo.yilingdoctor.framework.ui.BaseActivity;
import com.bratezo.yilingdoctor.framework.ui.UriPhotoViewActivity;
import com.bratezo.yilingdoctor.utils.entity.ChangeMessageBean;
import com.bratezo.yilingdoctor.yianguan.utils.entity.GuanLiaoJingluoEntity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import static com.bratezo.patient.launch.Backend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class YiAnGuanAdd_GuanLiaoActivityTest {

    /** 罐疗 filled through its pickers (technique, time, start/end acupoint, one meridian with its cup) is stored. */
    @Test
    public void cuppingFilledThroughItsPickersIsSaved() {
        // The draft made next belongs to the logged-in doctor, so logging in has to come first.
        Yian.logInDoctor();
        // The draft id is used later to find the saved entry and to open the patient's page of the
        // record.
        String id = Yian.newDraft();
        // Type "1" is the value later read back as the stored entry's type; the scraping tests use
        // "0".
        YiAnGuanAdd_GuanLiaoActivity form = Yian.open(YiAnGuanAdd_GuanLiaoActivity.class,
                new Intent().putExtra(YiAnGuanAdd_GuanLiaoActivity.KEY_TYPE, "1"));
        // Submitting the empty form shows that the technique is the first field it checks.
        Screens.tap(form.findViewById(R.id.btn_submit));
        assertEquals("请选择手法", ShadowToast.getTextOfLatestToast());

        // Row 0 of the technique list and row 1 of the time list give 泻法 and 10分钟. Acupoint 0 and
        // 1 of the first meridian give 大椎 and 百会, as the next assertion spells out.
        choose(form, R.id.layout1, 0);
        choose(form, R.id.layout2, 1);
        acupoint(form, R.id.layout3, 0);
        acupoint(form, R.id.layout4, 1);
        assertEquals("泻法 10分钟 大椎 百会", text(form, R.id.guanliao_shoufa) + " " + text(form, R.id.guanliao_time)
                + " " + text(form, R.id.guanliao_qi) + " " + text(form, R.id.guanliao_zhi));

        // The meridian row opens a list screen, whose add button opens an editor for one meridian.
        Intent toList = click(form, R.id.layout5);
        YiAnGuanAdd_GuanLiao_jingluoActivity meridians = Yian.open(YiAnGuanAdd_GuanLiao_jingluoActivity.class, toList);
        Intent toOne = click(meridians, R.id.btn_add);
        YiAnGuanAdd_GuanLiao_jingluo_addActivity one = Yian.open(YiAnGuanAdd_GuanLiao_jingluo_addActivity.class, toOne);
        // Saving the empty editor stops at the meridian check before anything else.
        Screens.tap(Yian.rightButton(one));
        assertEquals("请选择经络", ShadowToast.getTextOfLatestToast());
        choose(one, R.id.layout1, 0);
        Intent toPoints = click(one, R.id.layout2);
        YiAnGuanAdd_GuanLiao_jingluo_add_xueweiActivity points = Yian.open(YiAnGuanAdd_GuanLiao_jingluo_add_xueweiActivity.class, toPoints);
        GridView grid = (GridView) points.findViewById(R.id.grid_xuewei);
        // Acupoints load asynchronously, so the test waits until both rows exist before tapping.
        await(() -> grid.getCount() == 2);
        // Both rows end up checked, which the stored "大椎,百会," later confirms, trailing comma
        // included.
        Screens.tapRow(grid, 0);
        Screens.tapRow(grid, 1);
        Screens.tap(Yian.rightButton(points));
        // The editor receives the acupoint screen's result as if it had come back from a real
        // launch.
        Yian.back(one, toPoints, points);
        ((EditText) one.findViewById(R.id.edit_buwei)).setText("颈背");
        ((EditText) one.findViewById(R.id.edit_yali)).setText("中");
        // Body part and pressure are filled in, but the save is still refused until a cup model is
        // picked, so that check runs last.
        Screens.tap(Yian.rightButton(one));
        assertEquals("请选择罐的型号", ShadowToast.getTextOfLatestToast());
        choose(one, R.id.layout4, 0);
        Screens.tap(Yian.rightButton(one));
        // The editor's result goes to the meridian list, which then holds one row at position 0.
        Yian.back(meridians, toOne, one);
        // tapped to edit, the entry keeps 罐疗's rows and checks, as when it was added
        YiAnGuanAdd_GuanLiao_jingluo_addActivity edit = Yian.open(YiAnGuanAdd_GuanLiao_jingluo_addActivity.class,
                Yian.tap(meridians, 0));
        // The entry reopened by tapping keeps the cupping mode, so the plate row stays hidden.
        assertFalse(edit.findViewById(R.id.banxing).isShown());
        ((EditText) edit.findViewById(R.id.edit_yali)).setText("");
        // With pressure cleared the edit is refused and returns nothing, so the stored row is left
        // unchanged.
        Screens.tap(Yian.rightButton(edit));
        assertEquals("请输入压力大小", ShadowToast.getTextOfLatestToast());
        Screens.tap(Yian.rightButton(meridians));
        // The confirm button on the list hands the collected meridians back to the form.
        Yian.back(form, toList, meridians);
        assertEquals("督脉", text(form, R.id.guanliao_jingluo));

        // Only the class of the started chart screen is checked; that screen is never opened here.
        assertEquals(YiAnGuanAdd_GuanLiao_JingLuoTuActivity.class.getName(),
                click(form, R.id.layout6).getComponent().getClassName());
        ((EditText) form.findViewById(R.id.editText)).setText("罐后皮肤潮红");
        Screens.tap(form.findViewById(R.id.btn_submit));
        // Yian.result waits for the form to finish, which happens only after the save returns.
        Yian.result(form);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());

        // The entry is found by medicalRecordsId; get() throws if the save stored nothing for this
        // draft.
        JsonObject saved = Backend.server().store().table("scEntries").stream()
                .filter(e -> id.equals(e.get("medicalRecordsId").getAsString())).findFirst().get();
        // The technique is stored as its id (t01), not its label, and the minutes as "10" without
        // the unit.
        assertEquals("1 t01 10 大椎 百会 罐后皮肤潮红", saved.get("type").getAsString() + " " + saved.get("technique").getAsString() + " "
                + saved.get("minutes").getAsString() + " " + saved.get("startAcupoint").getAsString() + " "
                + saved.get("endAcupoint").getAsString() + " " + saved.get("note").getAsString());
        JsonObject m = saved.getAsJsonArray("scMeridianList").get(0).getAsJsonObject();
        assertEquals("m1 督脉 颈背 中 1号罐 大椎,百会,", m.get("meridianId").getAsString() + " " + m.get("meridianName").getAsString()
                + " " + m.get("meridianPosition").getAsString() + " " + m.get("pressure").getAsString() + " "
                + m.get("potName").getAsString() + " " + m.get("acupoints").getAsString());

        // A new form of the same type, given no record id in its intent, fills itself from the
        // stored entry, so the test waits for the meridian name to appear.
        YiAnGuanAdd_GuanLiaoActivity reopened = Yian.open(YiAnGuanAdd_GuanLiaoActivity.class,
                new Intent().putExtra(YiAnGuanAdd_GuanLiaoActivity.KEY_TYPE, "1"));
        await(() -> "督脉".equals(text(reopened, R.id.guanliao_jingluo)));
        assertEquals("10分钟", text(reopened, R.id.guanliao_time));
        ((EditText) reopened.findViewById(R.id.editText)).setText("三日后复诊");
        Screens.tap(reopened.findViewById(R.id.btn_submit));
        Yian.result(reopened);
        // The object fetched earlier now shows the new note, so the second save changed that same
        // stored row. The technique kept its value without being picked again.
        assertEquals("三日后复诊 t01", saved.get("note").getAsString() + " " + saved.get("technique").getAsString());

        // the patient's page of the record shows the acupoints picked for its meridian
        YianDetailActivity detail = Yian.open(YianDetailActivity.class, new Intent().putExtra("medicalRecordId", id));
        TextView cupping = detail.findViewById(R.id.yianDetail_guanliao);
        // The cupping row of the patient's page reads 已填写 only once the record's entry has loaded.
        await(() -> "已填写".equals(cupping.getText().toString()));
        Screens.tap(cupping);
        YianAishaguanActivity patientPage = Yian.open(YianAishaguanActivity.class, shadowOf(detail).getNextStartedActivity());
        // The patient's page shows the acupoints without the trailing comma they are stored with.
        assertEquals("大椎,百会", text(patientPage, R.id.detail_xuewei));
    }

    /** A save the server refuses (the draft is gone) keeps the form open and returns nothing. */
    @Test
    public void refusedSaveReturnsNoResult() {
        Yian.logInDoctor();
        String id = Yian.newDraft();
        YiAnGuanAdd_GuanLiaoActivity form = Yian.open(YiAnGuanAdd_GuanLiaoActivity.class,
                new Intent().putExtra(YiAnGuanAdd_GuanLiaoActivity.KEY_TYPE, "0"));
        // Each result is injected under the key the form reads from it: "content" for beans and
        // lists, "name" for acupoint strings.
        give(form, R.id.layout1, "content", bean("t02", "补法"));
        give(form, R.id.layout2, "content", bean("t21", "5"));
        give(form, R.id.layout3, "name", "大椎");
        give(form, R.id.layout4, "name", "百会");
        com.bratezo.yilingdoctor.yianguan.utils.entity.JingluoBean m = new com.bratezo.yilingdoctor.yianguan.utils.entity.JingluoBean();
        m.setMeridianId("m1");
        m.setMeridianName("督脉");
        give(form, R.id.layout5, "content", new ArrayList<>(Arrays.asList(m)));
        // The draft is deleted only after the form is filled, so the checks on the form pass and
        // only the server refuses.
        Backend.server().store().table("medicalrecords").removeIf(r -> id.equals(r.get("id").getAsString()));

        Screens.tap(form.findViewById(R.id.btn_submit));
        // The refusal arrives asynchronously, so the test waits for the server's message to show
        // as a toast.
        await(() -> "记录不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isFinishing());
        assertNull(shadowOf(form).getResultIntent());
    }

    /** 痧疗's meridian shows its plate row, not the cup and pressure rows of 罐疗. */
    @Test
    public void scrapingMeridianAsksForThePlateNotTheCupOrPressure() {
        // The editor opened directly with type "0" is in scraping mode.
        YiAnGuanAdd_GuanLiao_jingluo_addActivity one = Yian.open(YiAnGuanAdd_GuanLiao_jingluo_addActivity.class,
                new Intent().putExtra("type", "0"));
        // The plate label must be among the visible texts, while the cup row and the pressure
        // field are hidden.
        assertTrue(Screens.visibleTexts(one).contains("板的型号"));
        assertFalse(one.findViewById(R.id.xinghao).isShown() || one.findViewById(R.id.edit_yali).isShown());
    }

    /** Reopened on their current choice, the meridian and cup pickers save it without a new tap. */
    @Test
    public void pickersReopenedOnTheirChoiceSaveItUntapped() {
        Yian.logInDoctor();
        YiAnGuanAdd_GuanLiao_jingluo_addActivity one = Yian.open(YiAnGuanAdd_GuanLiao_jingluo_addActivity.class,
                new Intent().putExtra("type", "1"));
        // Choices are made first so that the pickers reopen with them preselected.
        choose(one, R.id.layout1, 0);
        choose(one, R.id.layout4, 0);

        YiAnGuanAdd_GuanLiao_jingluo_add_jingluoActivity meridians = Yian.open(
                YiAnGuanAdd_GuanLiao_jingluo_add_jingluoActivity.class, click(one, R.id.layout1));
        await(() -> Yian.list(meridians).getCount() > 0);
        // Confirming without tapping a row must return the preselected meridian under "content".
        Screens.tap(Yian.rightButton(meridians));
        assertEquals("督脉", ((GuanLiaoJingluoEntity.Data.MeridianBean) Yian.result(meridians)
                .getParcelableExtra("content")).getMeridianName());
        YiAnGuanAdd_GuanLiao_shoufaActivity cups = Yian.open(YiAnGuanAdd_GuanLiao_shoufaActivity.class, click(one, R.id.layout4));
        await(() -> Yian.list(cups).getCount() > 0);
        // The cup picker, reopened the same way, returns its preselected 1号罐.
        Screens.tap(Yian.rightButton(cups));
        assertEquals("1号罐", ((ChangeMessageBean) Yian.result(cups).getParcelableExtra("content")).getName());
    }

    /** The chart of each chosen meridian shows, 厥阴 ones included, and opens by its pinned resource id. */
    @Test
    public void meridianChartsShowAndOpenByTheirPinnedIds() {
        YiAnGuanAdd_GuanLiao_JingLuoTuActivity charts = Yian.open(YiAnGuanAdd_GuanLiao_JingLuoTuActivity.class,
                new Intent().putExtra("imgs", "督脉,手厥阴心包经,足厥阴肝经"));
        GridView grid = (GridView) charts.findViewById(R.id.grid_xuewei);
        // The expected drawables follow the order of the names in the string.
        int[] expected = {R.drawable.dumai, R.drawable.sjyybj, R.drawable.zjygj};
        for (int i = 0; i < expected.length; i++) {
            // Building each row with a null convertView makes a fresh view for that position.
            ImageView chart = (ImageView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.jingluo_img);
            assertEquals(expected[i], shadowOf(chart.getDrawable()).getCreatedFromResId());
        }
        Screens.tapRow(grid, 2);
        Intent viewer = shadowOf(charts).getNextStartedActivity();
        assertEquals(UriPhotoViewActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer receives the resource ids as strings, so they are parsed back before
        // comparing.
        ArrayList<?> ids = (ArrayList<?>) viewer.getSerializableExtra("images");
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], Integer.parseInt((String) ids.get(i)));
        }
        // The position sent is the tapped index, 2.
        assertEquals(2, viewer.getIntExtra("position", -1));
    }

    private static ChangeMessageBean bean(String id, String name) {
        // Parsing JSON with Gson fills the bean's id and name fields without needing setters.
        return new com.google.gson.Gson().fromJson("{\"id\":\"" + id + "\",\"name\":\"" + name + "\"}", ChangeMessageBean.class);
    }

    /** Hands the form the result its picker at view would give. */
    private static void give(Activity form, int view, String key, Object value) {
        // click is still needed: receiveResult has to match the exact intent that the form
        // started.
        Intent in = click(form, view);
        Intent data = new Intent();
        // The kind of extra is chosen by the runtime type, so list elements must be Parcelable.
        if (value instanceof ArrayList) {
            data.putParcelableArrayListExtra(key, (ArrayList) value);
        } else if (value instanceof String) {
            data.putExtra(key, (String) value);
        } else {
            data.putExtra(key, (android.os.Parcelable) value);
        }
        shadowOf(form).receiveResult(in, Activity.RESULT_OK, data);
    }

    /** Taps view, which shows a word (a picker row: its label), and returns the screen it starts. */
    private static Intent click(Activity activity, int view) {
        TextView label = Screens.find(activity.findViewById(view), TextView.class);
        // The row has to show a label before the tap counts, which catches layouts that render
        // empty.
        assertTrue("a row with no word", label != null && label.getText().length() > 0);
        Screens.tap(activity.findViewById(view));
        // Robolectric removes the intent from its queue here; the value is null if the tap started
        // nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String text(Activity activity, int view) {
        return ((TextView) activity.findViewById(view)).getText().toString();
    }

    /** Picks row position in the single-choice list that view opens, and saves it. */
    private static void choose(Activity caller, int view, int position) {
        Intent in = click(caller, view);
        // Pickers whose class name ends in "jingluoActivity" open as the meridian list; technique,
        // time and cup open as the shoufa list.
        BaseActivity list = in.getComponent().getClassName().endsWith("jingluoActivity")
                ? Yian.open(YiAnGuanAdd_GuanLiao_jingluo_add_jingluoActivity.class, in)
                : Yian.open(YiAnGuanAdd_GuanLiao_shoufaActivity.class, in);
        // The list loads asynchronously, so the test waits until the wanted row exists.
        await(() -> Yian.list(list).getCount() > position);
        Yian.tap(list, position);
        Screens.tap(Yian.rightButton(list));
        Yian.back(caller, in, list);
    }

    /** Picks the first meridian, then its acupoint at position. */
    private static void acupoint(Activity form, int view, int position) {
        // The acupoint row opens a list of meridians, expected to hold 14 rows. Tapping the first
        // one opens its acupoint grid.
        Intent in = click(form, view);
        YiAnGuanAdd_GuanLiao_guashaActivity meridians = Yian.open(YiAnGuanAdd_GuanLiao_guashaActivity.class, in);
        await(() -> Yian.list(meridians).getCount() == 14);
        Intent toPoints = Yian.tap(meridians, 0);
        YiAnGuanAdd_GuanLiao_guasha_xueweiActivity points = Yian.open(YiAnGuanAdd_GuanLiao_guasha_xueweiActivity.class, toPoints);
        GridView grid = (GridView) points.findViewById(R.id.grid_xuewei);
        await(() -> grid.getCount() == 2);
        // Tapping a point is enough to finish the grid screen, because back waits for it to
        // finish.
        Screens.tapRow(grid, position);
        // The points result goes to the meridian screen, which finishes in turn and passes it on
        // to the form.
        Yian.back(meridians, toPoints, points);
        Yian.back(form, in, meridians);
    }
}
