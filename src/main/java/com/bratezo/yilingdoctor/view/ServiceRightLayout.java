/*
 * Shows the right-hand status of one service row: an arrow, an enable label and a text label,
 * inflated from one layout and also exposed through getters. setData chooses which of them to
 * show, and what the text says, from a doctor status code and a settings type. For some codes it
 * also disables the row container that the caller passes in.
 */
package com.bratezo.yilingdoctor.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratezo.patient.R;

public class ServiceRightLayout extends LinearLayout {
    private Context context;
    private ImageView jiantou;
    private TextView kaitong;
    private TextView textView;

    public ServiceRightLayout(Context context) {
        super(context);
        init(context);
    }

    public ServiceRightLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ServiceRightLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ServiceRightLayout(Context context, AttributeSet attrs, int defStyleAttr,
                              int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Every constructor runs this, so the three child references are set whether the view is
     * created from code or from XML.
     */
    private void init(final Context context) {
        this.context = context;
        View view = View.inflate(context, R.layout.service_right_layout, this);
        jiantou = (ImageView) view.findViewById(R.id.right_jiantou);
        kaitong = (TextView) view.findViewById(R.id.right_kaitong);
        textView = (TextView) view.findViewById(R.id.right_text);
    }

    /**
     * doctorstatus must not be null, because a switch on a String throws for null. A code outside
     * "0" to "5" leaves every view as it was. relativeLayout is only ever disabled here, never
     * re-enabled, so a row that is reused keeps the disabled state from an earlier call.
     */
    public void setData(String serviceSettingsType, String doctorstatus, String price, RelativeLayout relativeLayout) {
        switch (doctorstatus) {
            case "0":
                // For status "0", settings type "0" offers "设置" (set up) with an arrow. Any other
                // type shows only the enable label and disables the row.
                if (serviceSettingsType.equals("0")) {
                    textView.setVisibility(VISIBLE);
                    textView.setText("设置");
                    kaitong.setVisibility(GONE);
                    jiantou.setVisibility(VISIBLE);
                } else {
                    textView.setVisibility(GONE);
                    jiantou.setVisibility(GONE);
                    relativeLayout.setEnabled(false);
                    kaitong.setVisibility(VISIBLE);
                }
                break;
            case "1":
                if (serviceSettingsType.equals("0")) {
                    textView.setVisibility(VISIBLE);
                    textView.setText("设置");
                    // For status "1" with type "0", a given price shows as, for example, "30元/次".
                    // A null or empty price leaves "设置".
                    if (!TextUtils.isEmpty(price))
                        textView.setText(price + "元/次");
                    kaitong.setVisibility(GONE);
                    jiantou.setVisibility(VISIBLE);
                } else {
                    textView.setText("设置");
                    kaitong.setVisibility(GONE);
                    textView.setVisibility(VISIBLE);
                    jiantou.setVisibility(VISIBLE);
                }
                break;
            // Statuses "2" and "3" both disable the row and hide the arrow. "2" shows its label
            // text, and "3" shows the enable label instead.
            case "2"://审核中
                kaitong.setVisibility(GONE);
                textView.setText("审核中");
                textView.setVisibility(VISIBLE);
                jiantou.setVisibility(GONE);
                relativeLayout.setEnabled(false);
                break;
            case "3":
                textView.setVisibility(GONE);
                jiantou.setVisibility(GONE);
                relativeLayout.setEnabled(false);
                kaitong.setVisibility(VISIBLE);
                break;
            case "4"://暂停服务
                // Statuses "4" and "5" leave the row enabled and show the arrow. "5" prints the
                // price with "元/次" appended.
                textView.setVisibility(VISIBLE);
                jiantou.setVisibility(VISIBLE);
                kaitong.setVisibility(GONE);
                textView.setText("暂停服务");
                break;
            case "5":
                textView.setVisibility(VISIBLE);
                jiantou.setVisibility(VISIBLE);
                kaitong.setVisibility(GONE);
                textView.setText(price + "元/次");
                break;
        }
    }

    public TextView getKaiTong() {
        return kaitong;
    }

    public ImageView getJiantou() {
        return jiantou;
    }

    public TextView getTextView() {
        return textView;
    }
}
