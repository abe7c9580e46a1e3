/*
 * Seeds eleven records for one patient, logs that patient in and drives the health-record list. It
 * covers the first page, the pull-up that loads the next page, a tap that opens a row's detail,
 * and delete mode with several rows selected. Deletions are checked against the server store, and
 * the reloaded list must stay in delete mode.
 */
package com.bratezo.patient.business.healthrecordlist;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.bratezo.patient.R;
import com.bratezo.patient.business.healthrecorddetail.HealthRecordDetailActivity;
import com.bratezo.patient.launch.Backend;
import com.bratezo.patient.launch.Screens;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HealthRecordListActivityTest {

    @Test
    public void pagesOpensAndDeletesTheChosenRecords() {
        List<JsonObject> table = Backend.server().store().table("physicalResults");
        // Eleven records are one more than the ten rows of the first page, so a second load is
        // needed to show them all.
        for (int i = 1; i <= 11; i++) {
            JsonObject r = new JsonObject();
            r.addProperty("id", "hrl" + i);
            r.addProperty("patientId", "p2");
            r.addProperty("physicalType", "复查" + i);
            // i % 9 + 1 keeps the day a single digit: i=9 gives 1 and i=11 gives 3, so some dates
            // repeat.
            r.addProperty("physicalTime", "2024-05-0" + (i % 9 + 1));
            r.addProperty("resultType", "1");
            table.add(r);
        }
        Backend.logIn("lisi", "654321");
        HealthRecordListActivity a = Robolectric.buildActivity(HealthRecordListActivity.class).setup().get();
        PullToRefreshListView plv = (PullToRefreshListView) a.findViewById(R.id.plv);
        ListView list = plv.getRefreshableView();
        // The adapter is null until the first load sets it, so it is checked before its count.
        Backend.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 11); // a header and 10 rows
        // Switching to pull-from-end before setRefreshing makes the refresh load the next page;
        // the count then grows instead of resetting.
        plv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        plv.setRefreshing();
        // 12 = the header plus all 11 rows.
        Backend.await(() -> list.getAdapter().getCount() == 12);

        // Position 1 is the first row after the header, record hrl1.
        Screens.tapRow(list, 1);
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(HealthRecordDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("hrl1", detail.getStringExtra("physicalResultId"));

        Screens.tap(a.findViewById(R.id.title_iv_menu));
        assertEquals(View.VISIBLE, a.findViewById(R.id.healthRecord_deletelayout).getVisibility());
        Screens.tap(a.findViewById(R.id.healthRecord_deleteRecord));
        // Deleting with nothing selected only shows a toast.
        assertEquals("请选择删除项", ShadowToast.getTextOfLatestToast());
        // Positions 1 and 3 select hrl1 and hrl3 while the list keeps the seeded order.
        Screens.tapRow(list, 1);
        Screens.tapRow(list, 3);
        Screens.tap(a.findViewById(R.id.healthRecord_deleteRecord));
        // 10 = the header plus the 9 remaining rows.
        Backend.await(() -> list.getAdapter().getCount() == 10);
        assertEquals(null, Backend.server().store().byId("physicalResults", "hrl1"));
        assertEquals(null, Backend.server().store().byId("physicalResults", "hrl3"));
        // The unselected hrl2 survives unchanged.
        assertEquals("复查2", Backend.server().store().byId("physicalResults", "hrl2").get("physicalType").getAsString());

        // the reloaded rows are still in delete mode: a tap selects the row instead of opening it
        Screens.tapRow(list, 1);
        assertNull(shadowOf(a).getNextStartedActivity());
        Screens.tap(a.findViewById(R.id.healthRecord_deleteRecord));
        // hrl2 is now at position 1; 9 = the header plus 8 rows.
        Backend.await(() -> list.getAdapter().getCount() == 9);
        assertEquals(null, Backend.server().store().byId("physicalResults", "hrl2"));
    }
}
