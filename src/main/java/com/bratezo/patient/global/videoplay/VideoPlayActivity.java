/*
 * Plays one video whose address comes in the "url" extra, using a VideoView with a MediaController
 * attached. startActivity puts the address into the intent. initView reads it back, sets the URI
 * and starts playback, and skips both when the extra is absent. onPause and onDestroy act on
 * mVideoView, so they depend on initView having assigned it first.
 */
package com.bratezo.patient.global.videoplay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.MediaController;
import android.widget.VideoView;

import com.bratezo.patient.R;
import com.bratezo.patient.framwork.activity.BaseActivity;
import com.bratezo.patient.framwork.eventbus.EventAction;

/**
 * Plays one video from its address on a black screen with the system playback controls.
 */
public class VideoPlayActivity extends BaseActivity {

    private static final String EXTRA_URL = "url";

    private VideoView mVideoView;

    /**
     * Starting from a context that is not an Activity, such as the application or a service, needs
     * FLAG_ACTIVITY_NEW_TASK, because there is no existing task for the new screen to join.
     */
    public static void startActivity(Context context, String url) {
        Intent intent = new Intent(context, VideoPlayActivity.class);
        intent.putExtra(EXTRA_URL, url);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_video_play_patient;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        mVideoView = (VideoView) findViewById(R.id.videoPlay_video);
        // The MediaController supplies the play, pause and seek overlay that appears when the
        // video is touched.
        mVideoView.setMediaController(new MediaController(this));
        String url = getIntent().getStringExtra(EXTRA_URL);
        // A missing extra leaves the view empty instead of passing null to Uri.parse.
        if (url != null) {
            mVideoView.setVideoURI(Uri.parse(url));
            mVideoView.start();
        }
    }

    @Override
    protected void onPause() {
        // Pausing keeps playback from running on while the screen is hidden; nothing here resumes
        // it, so playback stays paused until started from the controls.
        mVideoView.pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // stopPlayback releases the player so it does not outlive the screen.
        mVideoView.stopPlayback();
        super.onDestroy();
    }

    @Override
    protected void setEventBusListener(EventAction event) {

    }
}
