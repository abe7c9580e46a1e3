/*
 * Builds YianAishaguanActivity from a bean of type "2" with a video URL and an empty meridian
 * list. It then taps the video row and checks that VideoPlayActivity hands that exact URL to its
 * VideoView.
 */
package com.bratezo.patient.global.videoplay;

import android.content.Intent;
import android.widget.VideoView;

import com.bratezo.patient.R;
import com.bratezo.patient.business.yianaishaguan.YianAishaguanActivity;
import com.bratezo.patient.business.yiandetail.YianAishaguanBean;
import com.bratezo.patient.launch.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayActivityTest {

    @Test
    public void videoRowOfATechniquePlaysItsVideo() {
        YianAishaguanBean bean = new YianAishaguanBean();
        bean.setType("2");
        // The URL is only passed along and never fetched, so any address works here.
        bean.setVedioUrl("http://127.0.0.1/res/aijiu.mp4");
        bean.setScMeridianList(new ArrayList<YianAishaguanBean.ScMeridianListEntity>());
        YianAishaguanActivity technique = Robolectric.buildActivity(YianAishaguanActivity.class,
                new Intent().putExtra("yianAishaguanBean", bean)).setup().get();
        Screens.tap(technique.findViewById(R.id.detail_video));
        VideoPlayActivity play = Robolectric.buildActivity(VideoPlayActivity.class,
                shadowOf(technique).getNextStartedActivity()).setup().get();
        // The shadow VideoView returns the URI the activity set, so the string must pass through
        // both screens unchanged.
        assertEquals("http://127.0.0.1/res/aijiu.mp4",
                shadowOf((VideoView) play.findViewById(R.id.videoPlay_video)).getVideoURIString());
    }
}
