/*
 * Shows a fixed notice with a title, a message and a confirm button that only dismisses. The views
 * are built in code: a transparent RelativeLayout holds a vertical LinearLayout styled as a white
 * rounded card, and the three children stack inside that card. The constructor takes no text and
 * no callback, so every instance looks and acts the same. The window width is set to four fifths
 * of the screen width.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivotro.newton.framework.ui.dialog.R;
import com.bratezo.yilingdoctor.base.util.Environment;
import com.bratezo.yilingdoctor.base.util.UIUtil;

public final class TipWeiXinNotInstalledDialog extends CustomDialog {
	public TipWeiXinNotInstalledDialog(Activity activity) {
		super(activity);

		RelativeLayout relativeLayout = new RelativeLayout(activity);
		// A transparent wrapper means only the rounded card is visible, with no rectangle behind
		// it.
		relativeLayout.setBackgroundColor(Color.TRANSPARENT);

		// 线性布局
		LinearLayout linearLayout = new LinearLayout(activity);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setGravity(Gravity.CENTER);

		// 设置弹框的背景
		float radius = 10;
		float[] outerR = new float[] {radius, radius, radius, radius, radius, radius, radius, radius};
		RoundRectShape roundRectShape = new RoundRectShape(outerR, null, null);
		ShapeDrawable bgDrawable = new ShapeDrawable(roundRectShape);
		bgDrawable.getPaint().setColor(Color.WHITE);
		linearLayout.setBackgroundDrawable(bgDrawable);

		// The card fills the wrapper's width and wraps its content in height.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		relativeLayout.addView(linearLayout, layoutParams);

		int padding = UIUtil.dip2px(activity, 10);

		// 标题
		TextView textTitle = new TextView(activity);
		textTitle.setText("提示");
		textTitle.setTextSize(18);
		textTitle.setTextColor(Color.parseColor("#888888"));
		textTitle.setGravity(Gravity.CENTER);
		// Vertical padding only, because side spacing comes from the shared margins.
		textTitle.setPadding(0, padding, 0, padding);

		// One params object is shared by all three children, so each gets the same margin on every
		// side, and a change here affects all of them.
		LinearLayout.LayoutParams layoutParams_linearLayout_child = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams_linearLayout_child.leftMargin = padding;
		layoutParams_linearLayout_child.rightMargin = padding;
		layoutParams_linearLayout_child.topMargin = padding;
		layoutParams_linearLayout_child.bottomMargin = padding;
		linearLayout.addView(textTitle, layoutParams_linearLayout_child);

		// 消息提示文本：提示内容
		TextView textMessage = new TextView(activity);
		textMessage.setText("您尚未安装微信");
		textMessage.setTextSize(18);
		textMessage.setTextColor(Color.parseColor("#222222"));
		textMessage.setGravity(Gravity.CENTER);

		linearLayout.addView(textMessage, layoutParams_linearLayout_child);

		// 按钮
		Button button = new Button(activity);
		button.setText("确定");
		button.setTextSize(18);
		button.setTextColor(Color.WHITE);
		button.setBackgroundResource(R.drawable.state_list_rounded_rectangle_solid_yellow);
		// There is no callback, so tapping the button only closes the notice.
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		linearLayout.addView(button, layoutParams_linearLayout_child);

		// The wrapper is the content view, and the card sits inside it.
		setContentView(relativeLayout);

		// 设置弹框的宽度
		setWindowWidth(Environment.getInstance().getScreenWidth() * 4 / 5);
	}

}
