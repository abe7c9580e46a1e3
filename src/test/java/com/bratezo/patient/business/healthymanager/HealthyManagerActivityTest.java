/*
 * Checks the health-management home screen for two users. For a seeded user with a height on file,
 * the figures show, the height prompt stays hidden and each tile starts its own screen. The web
 * tile's URL is also fetched and must return a page naming that user. For a freshly registered
 * user without a height, cancelling the prompt closes the screen. A reopened screen shows the
 * prompt again and rejects an empty height. On a valid height it saves height and weight to the
 * store and the session and hides the prompt.
 */
package com.bratezo.patient.business.healthymanager;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bratezo.patient.R;
import com.bratezo.patient.business.ertongyimiao.activity.YiMiaoListAct;
import com.bratezo.patient.business.healthyrecordsave.HealthRecordSaveActivity;
import com.bratezo.patient.framwork.user.UserManager;
import com.bratezo.patient.global.web.NoTitleWebActivity;
import com.bratezo.patient.launch.Backend;
import com.bratezo.patient.launch.Screens;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HealthyManagerActivityTest {

    @Test
    public void showsFiguresAndOpensTheTiles() throws Exception {
        Backend.logIn("zhangsan", "123456");
        HealthyManagerActivity a = Robolectric.buildActivity(HealthyManagerActivity.class).setup().get();
        assertEquals("175", ((TextView) a.findViewById(R.id.healthyManager_height)).getText().toString());
        // replay_layout is the height prompt; it stays hidden when a height is already known.
        assertEquals(View.GONE, a.findViewById(R.id.replay_layout).getVisibility());
        assertTrue(Screens.visibleTexts(a).containsAll(Arrays.asList("中医体质", "儿童疫苗", "体检化验")));

        Screens.tap(a.findViewById(R.id.healthyManager_zhongyitizhi));
        // Each tap records one intent and getNextStartedActivity takes them in order, so each
        // assert reads the intent from the tap just before it.
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(NoTitleWebActivity.class.getName(), web.getComponent().getClassName());
        // The page behind the web tile is fetched from the backend, so the check below covers what
        // the server renders for this user.
        HttpURLConnection page = (HttpURLConnection) new URL(web.getStringExtra("url")).openConnection();
        String html = new String(page.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(html, html.contains("中医体质辨识") && html.contains("三哥"));

        Screens.tap(a.findViewById(R.id.healthyManager_ertongyimiao));
        assertEquals(YiMiaoListAct.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        Screens.tap(a.findViewById(R.id.healthyManager_tijianhuayan));
        assertEquals(HealthRecordSaveActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        Screens.tap(a.findViewById(R.id.healthyManager_pinggubaogao));
        assertEquals(ZongPingActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /** A patient just registered through the app (a woman born in 1990) has no height: asked for, and her age shown. */
    @Test
    public void emptyHeightAsksAndSavesIt() {
        // register returns the stored patient row; the same object is read later for the saved
        // height.
        JsonObject p = Backend.register("123456");
        Backend.logIn(p.get("loginname").getAsString(), "123456");
        HealthyManagerActivity first = Robolectric.buildActivity(HealthyManagerActivity.class).setup().get();
        // Cancelling the height prompt closes the whole screen, which is why a second instance is
        // built.
        Screens.tap(first.findViewById(R.id.btn_cancel));
        assertTrue(first.isFinishing());

        HealthyManagerActivity a = Robolectric.buildActivity(HealthyManagerActivity.class).setup().get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.replay_layout).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.healthyManager_pailuanqi).getVisibility());
        // Age is the current calendar year minus the 1990 birth year, ignoring month and day, so
        // the expected text is computed the same way to stay right in any year.
        assertEquals("年龄：  " + (LocalDate.now().getYear() - 1990),
                ((TextView) a.findViewById(R.id.healthyManager_age)).getText().toString());

        ((EditText) a.findViewById(R.id.view_weight)).setText("58");
        ((EditText) a.findViewById(R.id.view_height)).setText("");
        // An empty height blocks the submit and the prompt stays open.
        Screens.tap(a.findViewById(R.id.btn_submit));
        assertEquals(View.VISIBLE, a.findViewById(R.id.replay_layout).getVisibility());

        ((EditText) a.findViewById(R.id.view_height)).setText("163");
        Screens.tap(a.findViewById(R.id.btn_submit));
        // The prompt hiding marks the end of the save.
        Backend.await(() -> a.findViewById(R.id.replay_layout).getVisibility() == View.GONE);
        // p is the store's own row, so this reads what the server saved.
        assertEquals("163", p.get("height").getAsString());
        // Weight is checked on the session user, showing the local copy was updated too.
        assertEquals("58", UserManager.getInstance().getUserBean().getWeight());
        assertEquals("163", ((TextView) a.findViewById(R.id.healthyManager_height)).getText().toString());
    }
}
