/*
 * An EditText that scrolls its own text while sitting inside a scrolling parent. With more than
 * six lines it asks the parent not to intercept touches; once its scroll reaches the top or the
 * bottom, it hands the touches back. onMeasure records the largest scroll offset, onScrollChanged
 * compares against it, and dispatchTouchEvent cancels the rest of that gesture for this view until
 * the next ACTION_DOWN.
 */
package com.bratezo.patient.business.listenpatient;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

public class MyEditText extends EditText {
    private int mOffsetHeight;
    private boolean mBottomFlag = false;

    public MyEditText(Context context) {
        super(context);
        init();
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

    }

    @Override
    protected void onMeasure(int width, int height) {
        super.onMeasure(width, height);
        // Largest vertical scroll: text height plus padding minus view height, for example 600 +
        // 20 + 20 − 300 = 340.
        mOffsetHeight = getLayout().getHeight() + getTotalPaddingTop() + getTotalPaddingBottom() - getHeight();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mBottomFlag = false;
        }
        if (mBottomFlag) {
            event.setAction(MotionEvent.ACTION_CANCEL);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean touch = super.onTouchEvent(event);
        if (!mBottomFlag && getLineCount() > 6) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return touch;
    }

    @Override
    protected void onScrollChanged(int horiz, int vert, int oldHoriz, int oldVert) {
        super.onScrollChanged(horiz, vert, oldHoriz, oldVert);
        if (vert == mOffsetHeight || vert == 0) {
            getParent().requestDisallowInterceptTouchEvent(false);
            mBottomFlag = true;
        }
    }

}
