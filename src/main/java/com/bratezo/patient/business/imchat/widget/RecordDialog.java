/*
 * Shows a modal voice-recording dialog, built in code, with a countdown, a cancel button and a
 * send button. The constructor creates an MP3Recorder on a timestamped file and posts a first
 * message to a Handler. That first tick starts recording; each tick then shows the remaining count
 * and reschedules itself one second later until count reaches zero. Sending, or reaching zero,
 * stops the recorder and passes the file path and duration in seconds to OnResult. Cancelling
 * stops it and sets isCanceled, which ends the tick loop without any callback.
 */
package com.bratezo.patient.business.imchat.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.czt.mp3recorder.MP3Recorder;
import com.bratezo.patient.R;
import com.bratezo.yilingdoctor.base.util.DebugLog;
import com.bratezo.yilingdoctor.base.util.Environment;
import com.bratezo.yilingdoctor.base.util.UIUtil;
import com.bratezo.yilingdoctor.framework.ui.dialog.CustomDialog;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

@SuppressWarnings("deprecation")
public class RecordDialog extends CustomDialog {

    private static final String TAG = "RecordDialog";
    /**
     * Seconds left, shared by the tick handler and the send button, which reports 60 - count as
     * the duration.
     */
    private int count = 60;
    /**
     * Set only by the cancel button and checked on each tick, so a cancelled dialog neither keeps
     * counting nor reports a result at zero.
     */
    private boolean isCanceled;

    @SuppressWarnings({"deprecation", "ResultOfMethodCallIgnored"})
    public RecordDialog(Activity activity, final OnResult onResult) {
        super(activity);
        // With this off, the dialog here is closed only by the two buttons or by the end of the
        // countdown.
        setCancelable(false);

        // A new file name for each dialog, taken from the current time in milliseconds.
        final String filePath = Environment.getInstance().getSDPath() + "/" + System.currentTimeMillis() + ".mp3";
        final MP3Recorder mp3Recorder = new MP3Recorder(new File(filePath));

        // RoundRectShape takes eight values, an x and a y radius for each of the four corners,
        // here all 10 px.
        float[] radii = new float[8];
        Arrays.fill(radii, 10);

        RoundRectShape shape = new RoundRectShape(radii, null, null);
        ShapeDrawable drawable = new ShapeDrawable(shape);
        drawable.getPaint().setColor(Color.WHITE);

        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundDrawable(drawable);

        final TextView tvContent = new TextView(activity);
        tvContent.setTextSize(16f);
        tvContent.setTextColor(Color.parseColor("#575757"));
        tvContent.setGravity(Gravity.CENTER);

        int dp15 = UIUtil.dip2px(activity, 15.0);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        params.topMargin = dp15;
        params.bottomMargin = dp15;
        params.leftMargin = dp15;
        params.rightMargin = dp15;

        layout.addView(tvContent, params);


        final ImageView ivProgress = new ImageView(activity);

        ivProgress.setBackgroundResource(R.drawable.progress_circle);

        ivProgress.setVisibility(View.GONE);
        int dp50 = UIUtil.dip2px(activity, 50.0);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(dp50, dp50);
        params2.gravity = Gravity.CENTER;
        params2.topMargin = UIUtil.dip2px(activity, 15.0);
        // Index 0 places the progress image above the text; it starts hidden.
        layout.addView(ivProgress, 0, params2);


        LinearLayout buttonRow = new LinearLayout(activity);
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);

        Button cancelButton = new Button(activity);
        cancelButton.setText("取消");
        cancelButton.setTextSize(15f);
        cancelButton.setTextColor(Color.WHITE);
        cancelButton.setBackgroundResource(R.drawable.state_list_rounded_rectangle_solid_yellow);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guard skips stop when cancel is pressed before the first tick has started
                // recording.
                if (mp3Recorder.isRecording()) {
                    mp3Recorder.stop();
                }
                isCanceled = true;
                dismiss();
            }
        });
        Button sendButton = new Button(activity);
        sendButton.setText("发送");
        sendButton.setTextSize(15f);
        sendButton.setTextColor(Color.WHITE);
        sendButton.setBackgroundResource(R.drawable.state_list_rounded_rectangle_solid_blue);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mp3Recorder.stop();
                if (onResult != null) {
                    // The duration is the number of ticks run: if the last number shown was 55,
                    // count is now 54 and 6 is reported.
                    onResult.onResult(filePath, 60 - count);
                }
                dismiss();
            }
        });

        // Weight 1 on both buttons splits the row evenly, and the shared params object gives both
        // the same 10 dp margins.
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        int dp10 = UIUtil.dip2px(activity, 10.0);
        buttonParams.topMargin = dp10;
        buttonParams.leftMargin = dp10;
        buttonParams.rightMargin = dp10;
        buttonParams.bottomMargin = dp10;
        buttonRow.addView(cancelButton, buttonParams);
        buttonRow.addView(sendButton, buttonParams);
        layout.addView(buttonRow, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        setContentView(layout);
        // 90 percent of the screen width, e.g. 972 px on a 1080 px screen.
        setWindowWidth(Environment.getInstance().getScreenWidth() * 9 / 10);
        setDim(0.8f);


        // Counts down once per second from 60; recording starts on the first tick
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // The first tick starts recording and then falls through to show 60 and schedule
                // the next tick.
                if (count == 60) {
                    try {
                        mp3Recorder.start(null);
                    } catch (IOException e) {
                        DebugLog.d(TAG, "", e);
                    }
                } else if (count == 0) {
                    // Reaching zero reports the full 60 seconds, unless cancel already ran.
                    if (!isCanceled) {
                        mp3Recorder.stop();
                        if (onResult != null) {
                            onResult.onResult(filePath, 60);
                        }
                        dismiss();
                    }
                    // Returning without posting another message ends the loop.
                    return;
                }
                // The loop continues only while the recorder reports that it is recording and
                // cancel has not run. The post-decrement shows the current value before lowering
                // it, so 60 down to 1 are displayed, one second apart.
                if (mp3Recorder.isRecording() && !isCanceled) {
                    tvContent.setText(count-- + "");
                    sendMessageDelayed(Message.obtain(this, 1), 1000);
                }

            }
        };
        // The no-argument Handler binds to the Looper of the constructing thread, so the dialog
        // must be built on a thread that has one, normally the main thread; this first message
        // starts the countdown at once.
        Message.obtain(handler, 1).sendToTarget();
    }

    public interface OnResult {
        /**
         * filePath is the MP3 this dialog wrote; second is the recorded length, which is 60 when
         * the countdown ran out.
         */
        void onResult(String filePath, int second);
    }
}
