/*
 * Opens XueShuChuanChengActivity for doctor "d1" after logging in and taps a row of the video
 * list. The row must start YiYangAct. That screen must load the server's h5 detail page for "r1"
 * with the current login token, play an mp4 ending in "/res/jingzhui.mp4", and show "分享" as its
 * menu title.
 */
package com.bratezo.patient.business.xueshuchuancheng;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.VideoView;

import com.bratezo.patient.R;
import com.bratezo.patient.business.mingyitang.DoctorBean;
import com.bratezo.patient.business.yiandetail.YiYangAct;
import com.bratezo.patient.launch.Backend;
import com.bratezo.patient.launch.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class XueShuChuanChengActivityTest {

    @Test
    public void freeVideoOfTheDoctorPlaysWithItsPage() {
        Backend.logIn("zhangsan", "123456");
        DoctorBean doctor = new DoctorBean();
        doctor.setId("d1");
        // Only the id is set on the DoctorBean handed over under "doctorBean".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), XueShuChuanChengActivity.class)
                .putExtra("doctorBean", doctor);
        XueShuChuanChengActivity activity = Robolectric.buildActivity(XueShuChuanChengActivity.class, intent).setup().get();
        ListView list = activity.findViewById(android.R.id.list);
        // d1's videos: 颈椎保健操 (free) and 艾灸入门精讲 (paid)
        Backend.await(() -> list.getAdapter().getCount() == 3);
        Screens.tapRow(list, 1);
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(YiYangAct.class.getName(), video.getComponent().getClassName());

        YiYangAct play = Robolectric.buildActivity(YiYangAct.class, video).setup().get();
        // The shadow WebView records the last URL given to loadUrl, so no page is actually
        // fetched.
        String page = shadowOf((WebView) play.findViewById(R.id.web_webview)).getLastLoadedUrl();
        // The token is read from LoginActivity.getToken after logIn, so the page must carry the
        // session of the user who logged in above.
        assertTrue(page, page.contains("/h5/detail?id=r1&x-auth-token=" + com.bratezo.patient.business.login.LoginActivity.getToken()));
        // Only the end of the path is checked, since the host and port belong to the local server.
        assertTrue(shadowOf((VideoView) play.findViewById(R.id.yiyang_video)).getVideoURIString().endsWith("/res/jingzhui.mp4"));
        assertEquals("分享", ((android.widget.TextView) play.findViewById(R.id.title_tv_menu)).getText().toString());
    }
}
