/*
 * Shows an alert with a message and one confirm button, built in code. The constructor stacks the
 * message above the button in a vertical LinearLayout and draws that layout as a white rounded
 * card. The optional OnResult callback goes to the button, which runs it and then dismisses.
 * Cancel by back key and by outside touch are both turned off, so the button is the way out this
 * class provides.
 */
package com.bratezo.yilingdoctor.framework.ui.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivotro.newton.framework.ui.dialog.R;
import com.bratezo.yilingdoctor.base.util.Environment;
import com.bratezo.yilingdoctor.base.util.UIUtil;

public final class JsAlertDialog extends CustomDialog {
	/**
	 * Corner radius in pixels, used for all eight x/y entries of the rounded shape.
	 */
	private static final float radius = 10;

	public JsAlertDialog(Activity activity, String message) {
		// Alert with no callback, so the button only dismisses.
		this(activity, message, null);
	}

	public JsAlertDialog(Activity activity, String message, final OnResult onResult) {
		super(activity);

		LinearLayout linearLayout = new LinearLayout(activity);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setGravity(Gravity.CENTER);
		setContentView(linearLayout);

		// 设置弹框的背景
		float[] outerR = new float[] {radius, radius, radius, radius, radius, radius, radius, radius};
		// Null inset and null inner radii give a solid filled rounded rectangle.
		RoundRectShape roundRectShape = new RoundRectShape(outerR, null, null);
		ShapeDrawable bgDrawable = new ShapeDrawable(roundRectShape);
		bgDrawable.getPaint().setColor(Color.WHITE);
		// Integer math: a 1080-pixel screen gives 1080 * 9 / 10 = 972.
		bgDrawable.setIntrinsicWidth(Environment.getInstance().getScreenWidth() * 9 / 10);
		linearLayout.setBackgroundDrawable(bgDrawable);

		int padding = UIUtil.dip2px(activity, 10);

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		// 消息
		TextView textTitle = new TextView(activity);
		textTitle.setText(message);
		textTitle.setTextSize(18);
		textTitle.setTextColor(Color.parseColor("#222222"));
		// Top padding is three times the side padding, which pushes the message down from the
		// card's top edge.
		textTitle.setPadding(padding, padding * 3, padding, padding);
		textTitle.setGravity(Gravity.CENTER);
		linearLayout.addView(textTitle, layoutParams);

		// 按钮
		Button button = new Button(activity);
		button.setText("确定");
		button.setTextSize(18);
		button.setTextColor(Color.WHITE);
		button.setBackgroundResource(R.drawable.state_list_rounded_rectangle_solid_yellow);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The callback runs before dismiss, so it is called while the dialog is still
				// showing.
				if (onResult != null) {
					onResult.onResult();
				}
				dismiss();
			}
		});
		// A new params object is needed because the first one is already attached to the message
		// view, and editing it would change that view's layout too.
		layoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.topMargin = UIUtil.dip2px(activity, 10);
		layoutParams.leftMargin = UIUtil.dip2px(activity, 10);
		layoutParams.rightMargin = UIUtil.dip2px(activity, 10);
		layoutParams.bottomMargin = UIUtil.dip2px(activity, 10);
		linearLayout.addView(button, layoutParams);

		setCancelable(false);
		setCanceledOnTouchOutside(false);

		// Same 90% figure as the background's intrinsic width, so the card and the window agree.
		setWindowWidth(Environment.getInstance().getScreenWidth() * 9 / 10);
	}

	/**
	 * Called with no arguments when the confirm button is tapped.
	 */
	public interface OnResult {
		void onResult();
	}
}
