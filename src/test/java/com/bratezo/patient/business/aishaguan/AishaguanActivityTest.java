/*
 * Covers AishaguanActivity's two tabs on the test backend. The first test waits for the default
 * tab's list, taps row 1 and checks that the started intent carries that row's type and classifyId
 * to AishaguanNextActivity. The second test switches to the YixuehuiFragment tab and runs a
 * search. It then checks that tapping a result starts YianDetailActivity with its medicalRecordId.
 */
package com.bratezo.patient.business.aishaguan;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.ListView;

import com.bratezo.patient.R;
import com.bratezo.patient.business.aishaguannext.AishaguanNextActivity;
import com.bratezo.patient.business.yiandetail.YianDetailActivity;
import com.bratezo.patient.launch.Backend;
import com.bratezo.patient.launch.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AishaguanActivityTest {

    @Test
    public void categoryOfTheFirstTabOpensItsItems() {
        Backend.logIn("zhangsan", "123456");
        AishaguanActivity activity = Robolectric.buildActivity(AishaguanActivity.class).setup().get();
        ListView list = activity.findViewById(android.R.id.list);
        // A count above one is the sign that the backend answer has arrived; three rows are then
        // expected.
        Backend.await(() -> list.getAdapter().getCount() > 1);
        // type 0 (痧疗) holds 颈肩部 and 四肢
        assertEquals(3, list.getAdapter().getCount());
        // The existing comment names two categories in three rows, so row 1 is expected to be the
        // first category, cat1.
        Screens.tapRow(list, 1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AishaguanNextActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("type", -1));
        assertEquals("cat1", next.getStringExtra("classifyId"));
    }

    @Test
    public void medicalRecordSearchFindsTheIllnessAndOpensAFreeRecord() {
        Backend.logIn("zhangsan", "123456");
        AishaguanActivity activity = Robolectric.buildActivity(AishaguanActivity.class).setup().get();
        ((RadioButton) activity.findViewById(R.id.aishaguan_yixuehui)).setChecked(true);
        // Checking the radio button swaps fragments through posted work; idling the main looper
        // runs that work, so the fragment and its view exist before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        // get() throws NoSuchElementException if no YixuehuiFragment has been added.
        View tab = activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof YixuehuiFragment).findFirst().get().getView();
        ListView list = tab.findViewById(android.R.id.list);
        // Three rows before the search and two after, so the search reply is detected by the
        // change in count rather than by a fixed delay.
        Backend.await(() -> list.getAdapter().getCount() == 3);
        ((EditText) tab.findViewById(R.id.yxh_search)).setText("项痹");
        Screens.tap(tab.findViewById(R.id.yxh_right_btn));
        Backend.await(() -> list.getAdapter().getCount() == 2);
        // Row 1 is the first match, expected to be record mr1.
        Screens.tapRow(list, 1);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(YianDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("mr1", detail.getStringExtra("medicalRecordId"));
    }
}
