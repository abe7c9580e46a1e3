/*
 * Tests the child-vaccination screens. The first test seeds a parent, adds a child and checks the
 * two required-field toasts and the date dialog. It then reloads the list, opens the child's plan
 * and deletes the child by its row button, checking the backend table. The second test builds the
 * older list screen from an intent and opens its one child.
 */
package com.bratezo.patient.business.ertongyimiao.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bratezo.patient.R;
import com.bratezo.patient.launch.Backend;
import com.bratezo.patient.launch.Screens;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class YiMiaoListActTest {

    @Test
    public void addsAChildShowsItsPlanAndDeletesIt() {
        JsonObject parent = new JsonObject();
        parent.addProperty("id", "ymp1");
        parent.addProperty("userType", "1");
        parent.addProperty("loginname", "ym_parent");
        parent.addProperty("password", "123456");
        parent.addProperty("phone", "13800008811");
        Backend.server().store().table("patients").add(parent);
        Backend.logIn("ym_parent", "123456");
        // The controller is kept so that the list can be paused and resumed later, which reloads
        // it after the add screen finishes.
        ActivityController<YiMiaoListAct> c = Robolectric.buildActivity(YiMiaoListAct.class).setup();
        YiMiaoListAct list = c.get();
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.plv)).getRefreshableView();
        Backend.await(() -> rows.getAdapter() != null);
        Screens.tap(list.findViewById(R.id.title_iv_menu));

        AddYiMiaoActivity add = Robolectric.buildActivity(AddYiMiaoActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        // The save button is found by type within the add screen's view tree, not by id.
        ImageButton save = Screens.find(add.getWindow().getDecorView(), ImageButton.class);
        Screens.tap(save);
        // Saving checks the fields in order. With no name, the name prompt shows; with a name but
        // no date, the date prompt shows.
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.add_ym_name)).setText("小红");
        LocalDate today = LocalDate.now();
        Screens.tap(save);
        assertEquals("请选择出生年月", ShadowToast.getTextOfLatestToast());
        // Moves only the year wheel to last year. The field then shows today's date one year back,
        // so month and day keep today's values.
        pickDate(add, today.getYear() - 1);
        assertEquals(today.minusYears(1).toString(), ((TextView) add.findViewById(R.id.add_ym_date)).getText().toString());
        Screens.tap(save);
        Backend.await(add::isFinishing);

        c.pause().resume();
        Backend.await(() -> rows.getAdapter().getCount() == 2); // a header and the child
        Screens.tapRow(rows, 1);
        Intent detail = shadowOf(list).getNextStartedActivity();
        ChildDetailActivity plan = Robolectric.buildActivity(ChildDetailActivity.class, detail).setup().get();
        assertEquals("小红", ((TextView) plan.findViewById(R.id.zn_name)).getText().toString());
        ListView vaccines = plan.getPullableViewContainer().getPullableView();
        Backend.await(() -> vaccines.getAdapter().getCount() >= 8);
        View first = vaccines.getAdapter().getView(0, null, vaccines);
        assertEquals("已提醒", ((TextView) first.findViewById(R.id.child_status)).getText().toString());

        // The child's id travels in the detail intent under the detail screen's TAG plus "2". It
        // is read before the delete, so the backend row can be checked afterwards.
        String id = detail.getStringExtra(ChildDetailActivity.TAG + "2");
        Screens.tap(Screens.row(rows, 1).findViewById(R.id.child_item_delete));
        // Deleting leaves only the header, so the count drops from 2 to 1.
        Backend.await(() -> rows.getAdapter().getCount() == 1);
        assertNull(Backend.server().store().byId("children", id));
    }

    /** The older list screen, started by an intent. */
    @Test
    public void olderListShowsTheChildrenAndOpensOne() {
        Backend.logIn("zhangsan", "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YiMiaoListActivity.class);
        // resolveActivity returns non-null only for activities declared in the manifest, so this
        // checks that the older screen is registered.
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));
        YiMiaoListActivity a = Robolectric.buildActivity(YiMiaoListActivity.class, intent).setup().get();
        ListView rows = a.getPullableViewContainer().getPullableView();
        // The older list has no header, so its one child is at index 0.
        Backend.await(() -> rows.getAdapter().getCount() == 1);
        assertEquals("小明", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.yimiao_name)).getText().toString());
        Screens.tapRow(rows, 0);
        assertEquals("ch1", shadowOf(a).getNextStartedActivity().getStringExtra(ChildDetailActivity.TAG + "2"));
    }

    private static void pickDate(AddYiMiaoActivity add, int year) {
        // Before a date is picked, the date field's hint is the same prompt that the save toast
        // used.
        assertEquals("请选择出生年月", String.valueOf(((TextView) add.findViewById(R.id.add_ym_date)).getHint()));
        Screens.tap(add.findViewById(R.id.add_ym_date));
        Dialog d = ShadowDialog.getLatestDialog();
        ((NumberPicker) d.findViewById(R.id.date_select_dialog_year)).setValue(year);
        Screens.tap(d.findViewById(R.id.date_select_dialog_right_btn));
    }
}
