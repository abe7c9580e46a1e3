/*
 * Shows a spinning indicator with an optional text message on a white rounded window, built in
 * code. The constructor lays out an image that rotates without end and a text view that stays
 * hidden until setMessage gives it text. The orientation argument decides whether the text sits
 * beside the image or under it. Fade-in and fade-out animations come from overrides of the base
 * class's animation hooks. getProgressDialog builds, configures and shows a dialog in one call,
 * and the caller keeps the returned instance to dismiss it later.
 */
package com.bratezo.yilingdoctor.framework.ui.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivotro.newton.framework.ui.dialog.R;
import com.bratezo.yilingdoctor.base.util.Environment;
import com.bratezo.yilingdoctor.base.util.UIUtil;

public class ProgressDialog extends CustomDialog {
	/**
	 * Hidden at first; setMessage switches it between GONE and VISIBLE.
	 */
	private TextView textView;

	public ProgressDialog(Activity activity) {
		// Defaults to placing the text to the right of the spinner.
		this(activity, LinearLayout.HORIZONTAL);
	}

	/**
	 * @param orientation {@link LinearLayout#HORIZONTAL}或者{@link LinearLayout#VERTICAL}
	 */
	public ProgressDialog(Activity activity, int orientation) {
		super(activity);

		LinearLayout linearLayout = new LinearLayout(activity);
		linearLayout.setGravity(Gravity.CENTER);
		linearLayout.setOrientation(orientation);

		// A pivot at 0.5 of the view's own width and height spins the image around its centre.
		final RotateAnimation rotateAnimation = new RotateAnimation(0f, 360f, 
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		// One full turn per 1200 ms with a linear interpolator gives a constant 0.3 degrees per
		// millisecond, repeated without end.
		rotateAnimation.setDuration(1200);
		rotateAnimation.setRepeatCount(Animation.INFINITE);
		rotateAnimation.setInterpolator(new LinearInterpolator());

		ImageView imageView = new ImageView(activity);
		imageView.setBackgroundResource(R.drawable.progress_circle);
		imageView.startAnimation(rotateAnimation);
		int size = UIUtil.dip2px(activity, 50);
		int margin = UIUtil.dip2px(activity, 15);
		int padding = UIUtil.dip2px(activity, 15);

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
		layoutParams.gravity = Gravity.CENTER;
		layoutParams.topMargin = margin;
		layoutParams.leftMargin = margin;
		layoutParams.rightMargin = margin;
		layoutParams.bottomMargin = margin;
		linearLayout.addView(imageView, layoutParams);

		textView = new TextView(activity);
		textView.setTextSize(18);
		textView.setTextColor(Color.BLACK);
		textView.setVisibility(View.GONE);
		layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Beside the spinner, the text only needs space on its right. Below it, the text gets side
		// and bottom margins so it does not touch the window edge.
		if (orientation == LinearLayout.HORIZONTAL) {
			layoutParams.rightMargin = padding * 2;
		} else {
			layoutParams.leftMargin = margin;
			layoutParams.rightMargin = margin;
			layoutParams.bottomMargin = margin;
		}

		linearLayout.addView(textView, layoutParams);
		setContentView(linearLayout);

		setWindowWidth(Environment.getInstance().getScreenWidth() * 9 / 10);

		// Unlike the other dialogs here, this rounded white shape is set as the window background
		// rather than on the content layout.
		float radius = 10;
		float[] outerR = new float[] {radius, radius, radius, radius, radius, radius, radius, radius};
		RoundRectShape roundRectShape = new RoundRectShape(outerR, null, null);
		ShapeDrawable bgDrawable = new ShapeDrawable(roundRectShape);
		bgDrawable.getPaint().setColor(Color.WHITE);
		setWindowBackground(bgDrawable);
	}

	public void setMessage(String message) {
		// Null or empty text hides the view with GONE, so no space is kept for it and the spinner
		// stays centred.
		if (TextUtils.isEmpty(message)) {
			textView.setVisibility(View.GONE);
		} else {
			textView.setVisibility(View.VISIBLE);
			textView.setText(message);
		}
	}

	@Override
	protected Animation getInAnimation() {
		AlphaAnimation anim = new AlphaAnimation(0, 1);
		anim.setInterpolator(new AccelerateInterpolator());
		// Fill-after keeps the final alpha of 1 once the 300 ms fade ends.
		anim.setFillAfter(true);
		anim.setDuration(300);
		return anim;
	}

	@Override
	protected Animation getOutAnimation() {
		AlphaAnimation anim = new AlphaAnimation(1, 0);
		anim.setInterpolator(new DecelerateInterpolator());
		anim.setDuration(300);
		return anim;
	}

	/**
	 * Returns a dialog that is already showing and cannot be cancelled, so the caller must dismiss
	 * it.
	 */
	public static ProgressDialog getProgressDialog(Activity activity) {
		ProgressDialog progressDialog = new ProgressDialog(activity);
		progressDialog.setCancelable(false);
		progressDialog.setDim(0.12f);
		progressDialog.show();
		return progressDialog;
	}
}
