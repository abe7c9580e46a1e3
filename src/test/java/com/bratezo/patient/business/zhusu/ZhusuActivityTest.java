/*
 * Opens ZhusuActivity with TAG "1" as lisi and expects the title "我的病历" and two rows. Row 1 must
 * open a page whose URL ends at the h5 detail of "a0".
 */
package com.bratezo.patient.business.zhusu;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.bratezo.patient.R;
import com.bratezo.patient.launch.Backend;
import com.bratezo.patient.launch.Screens;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ZhusuActivityTest {

    @Test
    public void listsOwnComplaintsAndOpensOne() {
        Backend.logIn("lisi", "654321");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZhusuActivity.class).putExtra(ZhusuActivity.TAG, "1");
        ZhusuActivity a = Robolectric.buildActivity(ZhusuActivity.class, intent).setup().get();
        assertEquals("我的病历", ((TextView) a.findViewById(R.id.title_content)).getText().toString());
        // Rows live in the refreshable ListView inside the pull-to-refresh wrapper, not in the
        // wrapper itself.
        ListView list = ((PullToRefreshListView) a.findViewById(R.id.plv)).getRefreshableView();
        Backend.await(() -> list.getAdapter().getCount() == 2);
        Screens.tapRow(list, 1);
        String url = shadowOf(a).getNextStartedActivity().getStringExtra("url");
        // Only the end of the URL is checked, since its start carries the local server's address.
        assertTrue(url, url.endsWith("/h5/detail?id=a0"));
    }
}
