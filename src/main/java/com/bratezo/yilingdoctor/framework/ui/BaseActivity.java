/*
 * Builds a BaseView as the activity's root view, gives it a left header button that runs
 * onLeftBtnClick, and installs it as the content view. Calls that add content, append content or
 * set the title are all passed on to that root view. The root view exists from onCreate until
 * onDestroy.
 */
package com.bratezo.yilingdoctor.framework.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.bratezo.yilingdoctor.base.util.UIUtil;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Created in onCreate and set to null in onDestroy, so calls made after destroy must allow for
     * null.
     */
    private BaseView contentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Window pixel format and white background are set before any content is attached.
        window.setFormat(PixelFormat.RGBA_8888);
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // 必须放在设置contentView之前
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        contentView = new BaseView(this);
        contentView.setId(R.id.base_view);
        // The click goes through onLeftBtnClick, so a subclass changes the left button's action by
        // overriding that method rather than by replacing this listener.
        TextBtn leftViewStrategy = new TextBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseActivity.this.onLeftBtnClick();
            }
        }) {
            @Override
            public Button getView(RelativeLayout parent) {
                Context context = parent.getContext();
                // Starts from the button the parent TextBtn builds, then restyles it as a white,
                // left-aligned button with a back icon.
                Button button = super.getView(parent);
                button.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                button.setTextColor(Color.WHITE);
                button.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_back_normal, 0, 0, 0);
                button.setCompoundDrawablePadding(5);
                // Horizontal padding is 10dp converted to pixels, and the button is a fixed 90dp
                // wide with height wrapping its content.
                int paddingPx = UIUtil.dip2px(context, 10);
                button.setPadding(paddingPx, 0, paddingPx, 0);
                button.setLayoutParams(new RelativeLayout.LayoutParams(UIUtil.dip2px(context, 90), ViewGroup.LayoutParams.WRAP_CONTENT));
                return button;
            }
        };
        contentView.setLeftViewStrategy(leftViewStrategy);
        // Uses the View overload of setContentView, not the final int overload below.
        setContentView(contentView);
    }

    @Override
    public final void setContentView(int layoutResID) {
        // Inflated with no parent, so the layout_ attributes on the XML root are not applied.
        setContentView(View.inflate(this, layoutResID, null));
    }

    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        contentView.addContentView(view, params);
    }

    public void addContentView(View v) {
        contentView.addContentView(v);
    }

    public void addContentView(int res) {
        contentView.addContentView(res);
    }

    public void appendContentView(View view, ViewGroup.LayoutParams params) {
        contentView.appendContentView(view, params);
    }

    public void appendContentView(View v) {
        contentView.appendContentView(v);
    }

    public void appendContentView(int res) {
        contentView.appendContentView(res);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this, getContentView returns null and the setTitle overloads do nothing.
        contentView = null;
    }

    @Override
    public final void setTitle(CharSequence title) {
        if (null != contentView) {
            contentView.setTitle(title);
        }
    }

    @Override
    public final void setTitle(int titleId) {
        if (null != contentView) {
            contentView.setTitle(titleId);
        }
    }

    /**
     * The default action closes the activity.
     */
    public void onLeftBtnClick() {
        finish();
    }

    public BaseView getContentView() {
        return contentView;
    }
}
