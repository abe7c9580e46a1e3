/*
 * Robolectric tests for the traditional-technique search screen. Each test builds the screen,
 * types a query and taps the search button, then checks one outcome. A free technique opens the
 * video screen, a paid one starts no screen and shows the answer that
 * AishaguanNextActivityTest.checkAnswered looks for, and an empty query is refused with a toast.
 * Each test first gets the backend ready, either by logging in or by calling Backend.server(),
 * before the screen is built.
 */
package com.bratezo.patient.business.main.zhongyijishu;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.bratezo.patient.R;
import com.bratezo.patient.business.yiandetail.YiYangAct;
import com.bratezo.patient.business.aishaguannext.AishaguanNextActivityTest;
import com.bratezo.patient.launch.Backend;
import com.bratezo.patient.launch.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ZhongyiSearchActivityTest {

    /**
     * Sets the text and taps the button but does not wait. Results arrive later, so callers must
     * poll for them, as tapFirst does.
     */
    private static ZhongyiSearchActivity search(String text) {
        ZhongyiSearchActivity activity = Robolectric.buildActivity(ZhongyiSearchActivity.class).setup().visible().get();
        ((EditText) activity.findViewById(R.id.mfg_search)).setText(text);
        Screens.tap(activity.findViewById(R.id.right_btn));
        return activity;
    }

    private static void tapFirst(ZhongyiSearchActivity activity) {
        ListView list = (ListView) activity.getPullableViewContainer().getPullableView();
        // The search reply is asynchronous. Waiting for exactly one row both lets the reply land
        // and checks that the query matched a single technique. Tapping before then would find no
        // row 0.
        Backend.await(() -> list.getAdapter().getCount() == 1);
        Screens.tap(Screens.row(list, 0));
    }

    @Test
    public void freeTechniqueFoundOpensWithItsVideo() {
        Backend.logIn("zhangsan", "123456");
        ZhongyiSearchActivity activity = search("刮痧");
        tapFirst(activity);
        Intent item = shadowOf(activity).getNextStartedActivity();
        assertEquals(YiYangAct.class.getName(), item.getComponent().getClassName());
        assertTrue(item.getStringExtra(YiYangAct.VIDEO_URL_CODE).endsWith("/res/guasha.mp4"));
    }

    @Test
    public void paidTechniqueFoundAsksForPaymentFirst() {
        Backend.logIn("zhangsan", "123456");
        ZhongyiSearchActivity activity = search("拔罐");
        tapFirst(activity);
        // Waits until the other test class's check sees the payment prompt answered. The following
        // null assertion then shows that no screen was opened in place of that prompt.
        Backend.await(AishaguanNextActivityTest::checkAnswered);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void emptySearchIsRefused() {
        // No login is done here. The empty query must be refused locally with a toast, before any
        // request is sent.
        Backend.server();
        ZhongyiSearchActivity activity = search("");
        assertEquals("请输入要搜索的内容", ShadowToast.getTextOfLatestToast());
    }
}
