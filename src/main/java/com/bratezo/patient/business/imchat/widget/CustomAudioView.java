/*
 * Shows a voice-message bubble whose width grows with the clip length. The mode set through
 * setMode picks the right-side or left-side layout. setAudioTime then inflates that layout on
 * first use, fills in the duration text and resizes the audio container between MIN_LENGTH and
 * MAX_LENGTH. setMode must be called before the first setAudioTime, because the inflated layout is
 * cached and a later mode change no longer swaps it.
 */
package com.bratezo.patient.business.imchat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratezo.patient.R;
import com.bratezo.yilingdoctor.base.util.Environment;

public class CustomAudioView extends LinearLayout {

	private Context mContext;
	private View mContentView;

	public ImageView mImgView;

	/**
	 * Assigned only when the left layout is inflated, so it stays null in right mode.
	 */
	public ImageView mImgRedDot;

	private LinearLayout mLayoutAudio;

	private TextView mTextAudioTime;

	/**
	 * Defaults to MODE_LEFT.
	 */
	private int mMode = 1;

	// 展示界面
	public static final int MODE_RIGHT = 0;

	public static final int MODE_LEFT = 1;

	/**
	 * Read once when the class loads, which fixes both width limits in pixels from then on; with a
	 * density of 2, MAX_LENGTH is 400 and MIN_LENGTH is 160.
	 */
	public static final float DENSITY = Environment.getInstance()
			.getScreenDensity();

	/**
	 * 显示最大宽度
	 */
	public static final float MAX_LENGTH = 200 * DENSITY;

	/**
	 * 显示最小宽度
	 */
	public static final float MIN_LENGTH = 80 * DENSITY;

	public CustomAudioView(Context context) {
		super(context);
		mContext = context;
	}

	public CustomAudioView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public CustomAudioView setMode(int mode) {
		mMode = mode;
		return this;
	}

	/**
	 * 根据语音时间显示view
	 *
	 * @param seconds
	 *            语音时间
	 */
	public void setAudioTime(int seconds) {
		if (mContext == null) {
			return;
		}
		initContentView(seconds);
	}

	private void initContentView(int seconds) {
		if (mMode == MODE_RIGHT) {
			if (mContentView == null) {
				// Passing this as root attaches the layout to this view, and inflate then returns
				// this view, so the later lookups search the whole bubble.
				mContentView = LayoutInflater.from(mContext).inflate(
						R.layout.layout_audio_view_right, this);
			}
		} else {
			if (mContentView == null) {
				mContentView = LayoutInflater.from(mContext).inflate(
						R.layout.layout_audio_view_left, this);
				mImgRedDot = (ImageView) mContentView
						.findViewById(R.id.container_red_dots);
			}
		}
		mImgView = (ImageView) mContentView.findViewById(R.id.image_audio);
		// Left-side bubbles pin the icon to the start of its bounds.
		if (mMode != MODE_RIGHT) {
			mImgView.setScaleType(ImageView.ScaleType.FIT_START);
		}
		mLayoutAudio = (LinearLayout) mContentView
				.findViewById(R.id.container_audio_layout);
		mTextAudioTime = (TextView) mContentView
				.findViewById(R.id.audioTime_layout);
		// For example, 12 seconds is shown as 12'.
		mTextAudioTime.setText(seconds + "'");
		float length = getAudioLayoutLength(seconds);

		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mLayoutAudio
				.getLayoutParams();
		// Only the width depends on the duration; the height follows the content.
		params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		params.width = (int) length;
		mLayoutAudio.setLayoutParams(params);
	}

	/**
	 * 计算语音view得宽度 语音大于等于59秒时 显示最大宽度 MAX_LENGTH
	 *
	 * @param seconds
	 *            语音得时间
	 */
	private float getAudioLayoutLength(int seconds) {
		// 3 s or less gives MIN_LENGTH and 59 s or more gives MAX_LENGTH. In between the width is
		// linear in seconds/56, capped at MAX_LENGTH, e.g. 28 s gives 0.5 × 120 + 80 = 140 density units.
		if (seconds >= 59) {
			return MAX_LENGTH;
		} else if (seconds <= 3) {
			return MIN_LENGTH;
		} else {
			return Math.min((seconds / 56f) * (MAX_LENGTH - MIN_LENGTH) + MIN_LENGTH, MAX_LENGTH);
		}
	}

}
