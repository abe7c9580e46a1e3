/*
 * Builds an update prompt dialog in code: a white rounded panel holding a hidden spinning progress
 * image, a centred message text and a bar with two buttons. Pressing the update button while it
 * reads "更新" hides it, starts the spinner and passes control to the listener set through
 * setUpdateBtnClickListener, which then reports back through setProgress and setError. Those two
 * post messages to a main-looper handler, so download callbacks can call them from any thread.
 * setMessage changes views directly and must run on the UI thread. The second button dismisses the
 * dialog, and when its text is "退出" it also ends the process.
 */
package com.bratezo.yilingdoctor.business.update;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivotro.newton.business.update.R;
import com.bratezo.yilingdoctor.base.util.Environment;
import com.bratezo.yilingdoctor.base.util.UIUtil;
import com.bratezo.yilingdoctor.framework.ui.dialog.CustomDialog;

/**
 * 更新对话框
 */
final class UpdateDialog extends CustomDialog {

    private RotateAnimation rotateAnimation;

    private ImageView progressView;

    private TextView textView;

    private Button okBtn;

    private DialogInterface.OnClickListener listener;

    /**
     * Message what 0 carries a download percentage in arg1, and what 1 carries error text in obj;
     * any other code is ignored.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after the dialog is closed are dropped, so a late download
            // callback does not update a hidden dialog.
            if (!isShowing()) return;
            switch (msg.what) {
                case 0:
                    int progress = msg.arg1;
                    // For example, arg1 42 shows "已经下载42%".
                    String text = "已经下载" + progress + "%";
                    textView.setText(text);
                    break;
                case 1:
                    // Restoring the "更新" text means the next click restarts the download through
                    // the listener instead of dismissing the dialog.
                    okBtn.setText("更新");
                    setMessage((String) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    public UpdateDialog(Activity context, String btnText) {
        super(context);

        float r = 10;
        // RoundRectShape takes an x and y radius for each of the four corners, so eight values
        // give every corner radius 10. A null inset makes the panel a filled shape.
        float[] outerR = new float[]{r, r, r, r, r, r, r, r};
        RoundRectShape roundRectShape = new RoundRectShape(outerR, null, null);
        ShapeDrawable backgroudDrawable = new ShapeDrawable(roundRectShape);
        backgroudDrawable.getPaint().setColor(Color.WHITE);

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setBackgroundDrawable(backgroudDrawable);

        //进度条区域
        rotateAnimation = new RotateAnimation(0, 360,
                RotateAnimation.RELATIVE_TO_SELF, 0.5F,
                RotateAnimation.RELATIVE_TO_SELF, 0.5F);
        // One full turn every 1200 ms around the view's centre, repeated at constant speed until
        // setMessage cancels it.
        rotateAnimation.setDuration(1200);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setInterpolator(new LinearInterpolator());

        progressView = new ImageView(context);
        progressView.setBackgroundResource(R.drawable.progress_circle);
        progressView.setVisibility(View.GONE);
        int dim = UIUtil.dip2px(context, 50);
        LinearLayout.LayoutParams lpProgressView = new LinearLayout.LayoutParams(dim, dim);
        lpProgressView.gravity = Gravity.CENTER;
        lpProgressView.topMargin = UIUtil.dip2px(context, 15);
        // Inserted at index 0 so the spinner sits above the text. It stays gone until a download
        // starts.
        linearLayout.addView(progressView, 0, lpProgressView);

        //文字区域
        textView = new TextView(context);
        textView.setTextSize(16);
        textView.setTextColor(Color.parseColor("#575757"));
        textView.setGravity(Gravity.CENTER);

        int margin = UIUtil.dip2px(context, 15);
        LinearLayout.LayoutParams lpTextView = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lpTextView.gravity = Gravity.CENTER;
        lpTextView.topMargin = margin;
        lpTextView.bottomMargin = margin;
        lpTextView.leftMargin = margin;
        lpTextView.rightMargin = margin;
        linearLayout.addView(textView, lpTextView);

        //按钮区域
        LinearLayout linearLayoutBtnBar = new LinearLayout(context);
        linearLayoutBtnBar.setOrientation(LinearLayout.HORIZONTAL);

        okBtn = new Button(context);
        okBtn.setText("更新");
        okBtn.setTextSize(15);
        okBtn.setTextColor(Color.WHITE);
        okBtn.setBackgroundResource(R.drawable.state_list_rounded_rectangle_solid_yellow);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The download starts only while the button reads "更新". The button is hidden
                // immediately, so a second tap cannot start a second download until setMessage
                // shows it again.
                if (okBtn.getText().toString().equals("更新")) {
                    okBtn.setVisibility(View.GONE);
                    progressView.setVisibility(View.VISIBLE);
                    progressView.startAnimation(rotateAnimation);
                    textView.setText("下载中");
                    // The listener receives which = 0. Without a listener the click only switches
                    // the dialog into its downloading look.
                    if (listener != null) listener.onClick(UpdateDialog.this, 0);
                } else {
                    dismiss();
                }
            }
        });

        Button btnCancel = new Button(context);
        btnCancel.setText(btnText);
        btnCancel.setTextSize(15);
        btnCancel.setTextColor(Color.WHITE);
        btnCancel.setBackgroundResource(R.drawable.state_list_rounded_rectangle_solid_blue);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // The caller passes "退出" for a non-cancelable update, so closing the dialog that
                // way also ends the app.
                if (btnText.equals("退出")) {
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }
        });

        // Both buttons use weight 1, so they share the bar's width equally.
        LinearLayout.LayoutParams lpBtnOK = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        lpBtnOK.topMargin = UIUtil.dip2px(context, 10);
        lpBtnOK.leftMargin = UIUtil.dip2px(context, 10);
        lpBtnOK.rightMargin = UIUtil.dip2px(context, 10);
        lpBtnOK.bottomMargin = UIUtil.dip2px(context, 10);
        linearLayoutBtnBar.addView(okBtn, lpBtnOK);

        LinearLayout.LayoutParams lpBtnCancel = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        lpBtnCancel.topMargin = UIUtil.dip2px(context, 10);
        lpBtnCancel.leftMargin = UIUtil.dip2px(context, 10);
        lpBtnCancel.rightMargin = UIUtil.dip2px(context, 10);
        lpBtnCancel.bottomMargin = UIUtil.dip2px(context, 10);
        linearLayoutBtnBar.addView(btnCancel, lpBtnCancel);

        linearLayout.addView(linearLayoutBtnBar, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        //把全部控件装进去
        setContentView(linearLayout);
        // Integer maths sets the width to 90% of the screen, for example 1080 * 9 / 10 = 972 px.
        setWindowWidth(Environment.getInstance().getScreenWidth() * 9 / 10);
        setDim(0.8f);
    }

    /**
     * Returns the dialog to its prompt state: stops and hides the spinner, shows the text and
     * brings the update button back. It is used for the first message and, through the handler,
     * for errors.
     */
    void setMessage(String message) {
        rotateAnimation.cancel();
        progressView.clearAnimation();
        progressView.setVisibility(View.GONE);
        textView.setText(message);
        okBtn.setVisibility(View.VISIBLE);
    }

    void setError(String error) {
        // Queued to the main looper as what 1, so callers on other threads can report errors.
        Message.obtain(handler, 1, error).sendToTarget();
    }

    void setUpdateBtnClickListener(DialogInterface.OnClickListener listener) {
        this.listener = listener;
    }

    void setProgress(int progress) {
        // Queued as what 0 with the percentage in arg1. The handler drops it if the dialog has
        // closed.
        Message.obtain(handler, 0, progress, 0).sendToTarget();
    }
}
