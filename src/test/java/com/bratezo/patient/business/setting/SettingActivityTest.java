/*
 * Tests the settings screen: most items start their screens, the contact item only shows a toast,
 * the about page's URL serves HTML, and logging out ends the server session and opens login. post
 * sends an empty JSON body with the x-auth-token header straight to the backend, outside the app,
 * so the token's state can be compared before and after logout.
 */
package com.bratezo.patient.business.setting;

import android.content.Intent;

import com.bratezo.patient.R;
import com.bratezo.patient.business.changepwd.ChangePwdActivity;
import com.bratezo.patient.business.feedback.FeedbackActivity;
import com.bratezo.patient.business.login.LoginActivity;
import com.bratezo.patient.global.web.WebActivity;
import com.bratezo.patient.launch.Backend;
import com.bratezo.patient.launch.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private static String post(String path, String token) throws Exception {
        // The path is appended to the backend's base URL.
        HttpURLConnection c = (HttpURLConnection) new URL(Backend.server().baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        // setDoOutput must be set before a body is written; reading the input stream then sends
        // the request and takes the whole reply as UTF-8.
        c.setDoOutput(true);
        c.setRequestProperty("x-auth-token", token);
        c.getOutputStream().write("{}".getBytes(StandardCharsets.UTF_8));
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    @Test
    public void itemsOpenTheirScreens() throws Exception {
        Backend.logIn("zhangsan", "123456");
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Screens.tap(a.findViewById(R.id.setting_changePwd));
        assertEquals(ChangePwdActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        Screens.tap(a.findViewById(R.id.setting_feedback));
        assertEquals(FeedbackActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        Screens.tap(a.findViewById(R.id.setting_lianxikefu));
        assertEquals("待定", ShadowToast.getTextOfLatestToast());

        Screens.tap(a.findViewById(R.id.setting_aboutOur));
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        String url = web.getStringExtra("url");
        // Fetching the URL directly shows it resolves to a page that contains the heading text.
        String html = new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(html, html.contains("关于我们"));
    }

    @Test
    public void logoutDropsTheSessionAndOpensLogin() throws Exception {
        Backend.logIn("zhangsan", "123456");
        // The token comes from LoginActivity after logIn, so it is the session the app is holding.
        String token = LoginActivity.getToken();
        // The same query is made before and after logout, and the reply must change from state 0
        // to state 5.
        assertTrue(post("/patient/query", token).contains("\"state\":0"));
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Screens.tap(a.findViewById(R.id.setting_logOut));
        Backend.await(a::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(post("/patient/query", token).contains("\"state\":5"));
    }
}
