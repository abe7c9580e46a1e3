/*
 * Extends WebActivity with a video above the page. initData copies the title, page URL and share
 * URL extras into inherited fields. initView runs the base setup, then starts the video or hides
 * its container when no video URL is given. onPause and onDestroy pause and stop playback before
 * handing off to the base class.
 */
package com.bratezo.patient.business.yiandetail;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.bratezo.patient.R;
import com.bratezo.patient.global.web.WebActivity;

/**
 * A video item: the video (VIDEO_URL_CODE) plays at the top and its H5 page (WEB_URL_CODE) shows
 * below, under the title TITLE_CODE; with SHARE_CODE the title bar offers 分享.
 */
public class YiYangAct extends WebActivity {

    public static final String WEB_URL_CODE = "web_url";
    public static final String VIDEO_URL_CODE = "video_url";
    public static final String TITLE_CODE = "title";
    public static final String SHARE_CODE = "share_url";

    private VideoView mVideoView;

    @Override
    protected int setContentView() {
        return R.layout.activity_yiyang_patient;
    }

    @Override
    protected void initData() {
        // These fields are declared in WebActivity; this method only fills them from the Intent
        // extras.
        mTitle = getIntent().getStringExtra(TITLE_CODE);
        mUrl = getIntent().getStringExtra(WEB_URL_CODE);
        mShareUrl = getIntent().getStringExtra(SHARE_CODE);
    }

    @Override
    protected void initView() {
        // The base view setup runs first, then the video is added on top of it.
        super.initView();
        mVideoView = (VideoView) findViewById(R.id.yiyang_video);
        String videoUrl = getIntent().getStringExtra(VIDEO_URL_CODE);
        if (TextUtils.isEmpty(videoUrl)) {
            ((View) mVideoView.getParent()).setVisibility(View.GONE);
            return;
        }
        mVideoView.setMediaController(new MediaController(this));
        mVideoView.setVideoURI(Uri.parse(videoUrl));
        mVideoView.start();
    }

    @Override
    protected void onPause() {
        // Pausing here stops playback when the screen leaves the foreground.
        mVideoView.pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // stopPlayback releases the player before the activity is destroyed.
        mVideoView.stopPlayback();
        super.onDestroy();
    }
}
