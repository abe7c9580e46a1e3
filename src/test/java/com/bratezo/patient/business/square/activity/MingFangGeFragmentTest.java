/*
 * Drives the MingFangGe query screens end to end against the local server. The flows cover picking
 * an illness in BingZhengSearchActivity, querying through MfgSearchActivity, opening a recipe in
 * MfgSearchDeatilActivity, browsing an effect through YaoJiActivity, and paging results.
 * Robolectric does not chain activities, so each screen is built from the Intent the previous one
 * recorded. Results go back through receiveResult. The open helper returns only once the effect
 * grid holds its three entries from the server.
 */
package com.bratezo.patient.business.square.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.bratezo.patient.R;
import com.bratezo.patient.launch.Backend;
import com.bratezo.patient.launch.Screens;
import com.bratezo.yilingdoctor.framework.ui.pullable.Type;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MingFangGeFragmentTest {

    /**
     * Reads a TextView's current text by id; the cast fails if the id names another kind of view.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Waiting for the grid's three effects keeps the later taps from racing the screen's first
     * load.
     */
    private static MingFangGeActivity open() {
        Backend.server();
        MingFangGeActivity activity = Robolectric.buildActivity(MingFangGeActivity.class).setup().get();
        GridView effects = activity.findViewById(R.id.mfg_gongxiao_chaxun);
        Backend.await(() -> effects.getAdapter().getCount() == 3);
        return activity;
    }

    @Test
    public void illnessPickedThenQueriedShowsItsRecipeAndDetail() {
        MingFangGeActivity activity = open();
        Screens.tap(activity.findViewById(R.id.mfg_jibing));
        Intent pick = shadowOf(activity).getNextStartedActivity();
        // The picker learns which list to show from the TAG extra; "1" is the value the illness
        // button sends.
        assertEquals("1", pick.getStringExtra(BingZhengSearchActivity.TAG));
        BingZhengSearchActivity search = Robolectric.buildActivity(BingZhengSearchActivity.class, pick).setup().visible().get();
        ((EditText) search.findViewById(R.id.mfg_search)).setText("感冒");
        Screens.tap(search.findViewById(R.id.right_btn));
        // The results sit inside a pullable container, so the ListView is taken from
        // getPullableView rather than found by id.
        ListView illnesses = (ListView) search.getPullableViewContainer().getPullableView();
        Backend.await(() -> illnesses.getAdapter().getCount() == 1);
        Screens.tapRow(illnesses, 0);
        // The picker finishes with the JIBING result code, and that same code is passed back so
        // the first screen's result handling takes the illness branch.
        assertEquals(MingFangGeFragment.JIBING, shadowOf(search).getResultCode());
        shadowOf(activity).receiveResult(pick, MingFangGeFragment.JIBING, shadowOf(search).getResultIntent());
        assertEquals("感冒", text(activity, R.id.mfg_jibing));

        Screens.tap(activity.findViewById(R.id.mfg_chaxun));
        Intent query = shadowOf(activity).getNextStartedActivity();
        // The illness picked, "il1", travels as an extra keyed by TAG plus "illnessId".
        assertEquals("il1", query.getStringExtra(MfgSearchActivity.TAG + "illnessId"));
        MfgSearchActivity result = Robolectric.buildActivity(MfgSearchActivity.class, query).setup().visible().get();
        Backend.await(() -> text(result, R.id.mfg_search_head).contains("1"));
        assertEquals("查询共 1 个搜索结果", text(result, R.id.mfg_search_head));
        ListView groups = (ListView) result.getPullableViewContainer().getPullableView();
        // Row 1 of the grouped results holds a nested ListView of recipes, and its first row opens
        // the detail screen.
        ListView recipes = Screens.row(groups, 1).findViewById(R.id.sousuo_item_lv);
        Screens.tap(Screens.row(recipes, 0));
        MfgSearchDeatilActivity detail = Robolectric.buildActivity(MfgSearchDeatilActivity.class,
                shadowOf(result).getNextStartedActivity()).setup().get();
        Backend.await(() -> "麻黄汤".equals(text(detail, R.id.search_detail_title)));
        assertEquals("《伤寒论》", text(detail, R.id.search_detail_chuchu));
    }

    @Test
    public void queryWithNeitherIllnessNorSymptomIsRefused() {
        MingFangGeActivity activity = open();
        Screens.tap(activity.findViewById(R.id.mfg_chaxun));
        // With neither field filled, the query is refused with this toast and no Intent is
        // recorded.
        assertEquals("请输入病症类型或疾病类型", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void resultCountStaysTheTotalWhenMorePagesLoad() {
        Backend.server();
        // Eleven recipes under one new illness id are more than a page of ten, so seeing them all
        // needs a load-more.
        for (int i = 0; i < 11; i++) {
            JsonObject recipe = new JsonObject();
            recipe.addProperty("id", "pageRecipe" + i);
            recipe.addProperty("recipeName", "分页方" + i);
            recipe.addProperty("illnessId", "pageIllness");
            recipe.addProperty("effectType", "分页");
            Backend.server().store().table("recipes").add(recipe);
        }
        Intent query = new Intent().putExtra(MfgSearchActivity.TAG + "illnessId", "pageIllness");
        MfgSearchActivity result = Robolectric.buildActivity(MfgSearchActivity.class, query).setup().visible().get();
        Backend.await(() -> text(result, R.id.mfg_search_head).contains("11"));
        ListView groups = (ListView) result.getPullableViewContainer().getPullableView();
        // Calls the load-more callback directly for page 2 with page size 10, instead of
        // simulating a pull gesture.
        result.onRefreshOrLoadMore(result.getPullableViewContainer(), Type.LOAD_MORE, 2, 10);
        // After page 2 there are three group rows, yet the header must still show the total of 11,
        // not the size of the last page.
        Backend.await(() -> groups.getAdapter().getCount() == 3);
        assertEquals("查询共 11 个搜索结果", text(result, R.id.mfg_search_head));
    }

    @Test
    public void effectOpensItsRecipesAndARowOpensItsRecipe() {
        MingFangGeActivity activity = open();
        GridView effects = activity.findViewById(R.id.mfg_gongxiao_chaxun);
        // Taps the name view inside the second grid cell; that cell's effect is what the next
        // Intent must carry.
        Screens.tap(Screens.row(effects, 1).findViewById(R.id.search_detail_name));
        Intent yaoji = shadowOf(activity).getNextStartedActivity();
        assertEquals("安神", yaoji.getStringExtra(YaoJiActivity.TAG + "effectType"));
        YaoJiActivity list = Robolectric.buildActivity(YaoJiActivity.class, yaoji).setup().visible().get();
        ListView groups = (ListView) list.getPullableViewContainer().getPullableView();
        Backend.await(() -> groups.getAdapter().getCount() == 1);
        Screens.tapRow(groups, 0);
        // The only group row must open the recipe "rc2", passed under MfgSearchDeatilActivity.TAG.
        assertEquals("rc2", shadowOf(list).getNextStartedActivity().getStringExtra(MfgSearchDeatilActivity.TAG));
    }
}
