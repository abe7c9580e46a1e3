/*
 * Checks that a signed-in patient's evaluation list shows the doctor's name, the comment and the
 * service type as text on each row.
 */
package com.bratezo.patient.business.evaluatelist;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bratezo.patient.R;
import com.bratezo.patient.launch.Backend;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class EvaluateListActivityTest {

    @Test
    public void listsMyEvaluationsWithDoctorAndServiceType() {
        Backend.logIn("lisi", "654321");
        EvaluateListActivity a = Robolectric.buildActivity(EvaluateListActivity.class).setup().get();
        ListView lv = ((PullToRefreshListView) a.findViewById(R.id.plv)).getRefreshableView();
        // More than one row is awaited because the row read next is at position 1, the second.
        Backend.await(() -> lv.getAdapter().getCount() > 1);
        View row = lv.getAdapter().getView(1, null, lv);
        assertEquals("王明", ((TextView) row.findViewById(R.id.item_name)).getText().toString());
        assertEquals("医生很耐心", ((TextView) row.findViewById(R.id.item_content)).getText().toString());
        assertEquals("图文资讯", ((TextView) row.findViewById(R.id.item_serverType)).getText().toString());
    }
}
