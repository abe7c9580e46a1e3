/*
 * Tests the recipe search on the second page of IndexActivity and the screens it leads to. The
 * first test goes from an efficacy category to YaoJiActivity and a recipe's detail. It then picks
 * an illness in BingZhengSearchActivity, passes the result back to IndexActivity by hand and runs
 * the query in MfgSearchActivity. Each next screen is built from the intent the previous one
 * started. The other tests check that an empty query only shows a toast, and that the result count
 * stays at the total of twelve after a second page loads. clickText taps the clickable ancestor of
 * a view with given text.
 */
package com.bratezo.yilingdoctor.square.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.bratezo.patient.R;
import com.bratezo.patient.launch.Backend;
import com.bratezo.patient.launch.Screens;
import com.bratezo.yilingdoctor.Doctors;
import com.bratezo.yilingdoctor.framework.ui.pullable.Type;
import com.bratezo.yilingdoctor.index.IndexActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MingFangGeFragmentTest {

    @Test
    public void recipesAreFoundByEfficacyAndByIllness() {
        Backend.logIn("doctor1", "123456");
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        ((ViewPager) index.findViewById(R.id.activity_index_viewPager)).setCurrentItem(1, false);
        GridView grid = (GridView) index.findViewById(R.id.mfg_gongxiao_chaxun);
        // The efficacy grid must load its three categories from the backend before a cell can be
        // tapped.
        Backend.await(() -> grid.getAdapter().getCount() == 3);

        // An efficacy category lists its recipes; a recipe opens its detail.
        Screens.tap(Screens.row(grid, 1).findViewById(R.id.search_detail_name));
        // Robolectric records started intents without launching them, so each next screen is built
        // from the intent the previous one started.
        YaoJiActivity yaoJi = Robolectric.buildActivity(YaoJiActivity.class, shadowOf(index).getNextStartedActivity())
                .setup().get();
        Backend.await(() -> Doctors.texts(yaoJi.getWindow().getDecorView()).contains("归脾汤"));
        assertTrue(Doctors.texts(yaoJi.getWindow().getDecorView()).contains("安神"));
        clickText(yaoJi.getWindow().getDecorView(), "归脾汤");
        MfgSearchDeatilActivity detail = Robolectric.buildActivity(MfgSearchDeatilActivity.class,
                shadowOf(yaoJi).getNextStartedActivity()).setup().get();
        // The detail is loaded asynchronously; its source text appears inside a longer string,
        // hence contains rather than equality.
        Backend.await(() -> Doctors.texts(detail.getWindow().getDecorView()).stream().anyMatch(t -> t.contains("《济生方》")));

        // An illness picked from the dictionary is the query.
        Screens.tap(index.findViewById(R.id.mfg_jibing));
        Intent pick = shadowOf(index).getNextStartedActivity();
        BingZhengSearchActivity search = Robolectric.buildActivity(BingZhengSearchActivity.class, pick).setup().get();
        ((EditText) search.findViewById(R.id.mfg_search)).setText("不寐");
        Screens.tap(search.findViewById(R.id.right_btn));
        ListView found = (ListView) search.getPullableViewContainer().getPullableView();
        Backend.await(() -> found.getAdapter() != null && found.getAdapter().getCount() == 1);
        Screens.tapRow(found, 0);
        // Tapping a found illness finishes the search screen with a result.
        assertTrue(search.isFinishing());
        // Robolectric does not deliver activity results itself, so the search screen's result code
        // and intent are passed back to the index as the reply to the pick intent.
        shadowOf(index).receiveResult(pick, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        assertEquals("不寐", ((TextView) index.findViewById(R.id.mfg_jibing)).getText().toString());

        Screens.tap(index.findViewById(R.id.mfg_chaxun));
        MfgSearchActivity result = Robolectric.buildActivity(MfgSearchActivity.class, shadowOf(index).getNextStartedActivity())
                .setup().get();
        Backend.await(() -> Doctors.texts(result.getWindow().getDecorView()).contains("归脾汤"));
        assertTrue(Doctors.texts(result.getWindow().getDecorView()).contains("查询共1个搜索结果"));
    }

    @Test
    public void aQueryNeedsASymptomOrAnIllness() {
        Backend.logIn("doctor1", "123456");
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        ((ViewPager) index.findViewById(R.id.activity_index_viewPager)).setCurrentItem(1, false);
        Screens.tap(index.findViewById(R.id.mfg_chaxun));
        assertEquals("请输入病症类型或疾病类型", ShadowToast.getTextOfLatestToast());
        // A rejected query starts no screen.
        assertNull(shadowOf(index).getNextStartedActivity());
    }

    @Test
    public void resultCountStaysTheTotalWhenMorePagesLoad() {
        Backend.server();
        for (int i = 0; i < 12; i++) {
            JsonObject recipe = new JsonObject();
            recipe.addProperty("id", "rcp" + i);
            recipe.addProperty("recipeName", "测试方" + i);
            // All twelve share illnessId ilPage, which the search below receives under the extra
            // TAG plus "illnessId".
            recipe.addProperty("illnessId", "ilPage");
            recipe.addProperty("effectType", "分页");
            Backend.server().store().table("recipes").add(recipe);
        }
        MfgSearchActivity result = Robolectric.buildActivity(MfgSearchActivity.class, new Intent()
                .putExtra(MfgSearchActivity.TAG + "illnessId", "ilPage")).setup().get();
        // Seeing 测试方9 means the first page has loaded; LOAD_MORE with 2 and 10 then asks for the
        // next page, which must bring 测试方11, while the header must still read 12 rather than one
        // page's count.
        Backend.await(() -> Doctors.texts(result.getWindow().getDecorView()).contains("测试方9"));
        result.onRefreshOrLoadMore(result.getPullableViewContainer(), Type.LOAD_MORE, 2, 10);
        Backend.await(() -> Doctors.texts(result.getWindow().getDecorView()).contains("测试方11"));
        assertTrue(Doctors.texts(result.getWindow().getDecorView()).contains("查询共12个搜索结果"));
    }

    /**
     * Depth-first; on a TextView whose text matches, it climbs to the nearest ancestor with a
     * click listener, or to the top when the parent is no longer a View, and taps it, while the
     * remaining siblings are still searched, so every match gets a tap.
     */
    private static void clickText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            // the row holding the recipe
            View row = v;
            while (!row.hasOnClickListeners() && row.getParent() instanceof View) {
                row = (View) row.getParent();
            }
            Screens.tap(row);
            return;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                clickText(((ViewGroup) v).getChildAt(i), text);
            }
        }
    }
}
