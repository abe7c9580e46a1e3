/*
 * Works from three pieces of state: the star size and spacing, fixed from screen density when
 * built, and the rating. setStar clamps the rating and redraws. onTouchEvent turns a touch
 * position into a stepped rating when the view is clickable. onDraw paints each star grey, then
 * paints the filled colour clipped to the covered fraction.
 */
package com.bratezo.patient.business.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Five stars, filled up to the rating. Only when clickable does a touch set the rating (in whole
 * or half stars, by the step size) and report it to the listener.
 */
public class RatingBar extends View {

    public enum StepSize {
        /**
         * Half lets a touch land on 0.5 steps, Full only on whole stars.
         */
        Half(0.5f), Full(1f);

        final float step;

        StepSize(float step) {
            this.step = step;
        }
    }

    public interface OnRatingChangeListener {
        void onRatingChange(float ratingCount);
    }

    private static final int STAR_COUNT = 5;
    /**
     * ARGB colours with full alpha: the first for the filled part, the second for the empty star.
     */
    private static final int COLOR_FILLED = 0xFFF5A623;
    private static final int COLOR_EMPTY = 0xFFDDDDDD;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * One Path is rebuilt for each star, so onDraw allocates no new Path.
     */
    private final Path mStar = new Path();
    private final float mStarSize;
    private final float mSpacing;

    private float mRating;
    private StepSize mStepSize = StepSize.Half;
    private OnRatingChangeListener mListener;

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // 20 dp stars with 4 dp gaps in pixels; at density 2 that is 40 px stars and 8 px gaps.
        mStarSize = 20 * density;
        mSpacing = 4 * density;
        mPaint.setStyle(Paint.Style.FILL);
        // Not clickable by default, so the bar only shows a rating until setClickable(true) is
        // called.
        setClickable(false);
    }

    /**
     * Sets the shown rating, kept within 0 to 5.
     */
    public void setStar(float star) {
        mRating = Math.max(0, Math.min(STAR_COUNT, star));
        invalidate();
    }

    public void setStepSize(StepSize stepSize) {
        mStepSize = stepSize;
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is five stars plus four gaps plus padding; at density 2 that is 5*40 + 4*8 = 232
        // px before padding.
        int w = (int) (STAR_COUNT * mStarSize + (STAR_COUNT - 1) * mSpacing) + getPaddingLeft() + getPaddingRight();
        int h = (int) mStarSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets touches pass to the parent while the bar is display-only.
        if (!isClickable()) {
            return false;
        }
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            float x = event.getX() - getPaddingLeft();
            // raw is the touch position in star slots. At density 2 a slot is 48 px, so x = 100
            // gives raw ≈ 2.08. With Half that rounds up to 2.5 and with Full to 3.
            float raw = x / (mStarSize + mSpacing);
            float step = mStepSize.step;
            // Rounded up to the step, at least one step and at most five stars.
            float rating = (float) Math.ceil(raw / step) * step;
            // A touch left of the stars gives a negative raw, which is clamped up to one step, so
            // touch never sets 0 although setStar can.
            rating = Math.max(step, Math.min(STAR_COUNT, rating));
            // The listener fires only when the value changes, so moving within one step does not
            // repeat it.
            if (rating != mRating) {
                setStar(rating);
                if (mListener != null) {
                    mListener.onRatingChange(rating);
                }
            }
            // performClick on release lets click listeners and accessibility see the tap.
            if (action == MotionEvent.ACTION_UP) {
                performClick();
            }
            return true;
        }
        // Other actions, such as CANCEL, get the default View handling.
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float top = getPaddingTop();
        for (int i = 0; i < STAR_COUNT; i++) {
            float left = getPaddingLeft() + i * (mStarSize + mSpacing);
            buildStar(left, top);
            mPaint.setColor(COLOR_EMPTY);
            canvas.drawPath(mStar, mPaint);
            // fill is the part of star i that is covered; at rating 2.5, star i = 2 gets 0.5, so
            // only its left half is painted.
            float fill = Math.max(0, Math.min(1, mRating - i));
            if (fill > 0) {
                // save and restore keep each star's clip from narrowing the stars drawn after it.
                canvas.save();
                canvas.clipRect(left, top, left + mStarSize * fill, top + mStarSize);
                mPaint.setColor(COLOR_FILLED);
                canvas.drawPath(mStar, mPaint);
                canvas.restore();
            }
        }
    }

    /**
     * A five-pointed star inside the square at (left, top).
     */
    private void buildStar(float left, float top) {
        mStar.reset();
        float cx = left + mStarSize / 2;
        float cy = top + mStarSize / 2;
        float outer = mStarSize / 2;
        // The inner points sit at 0.4 of the outer radius, which sets how thin the arms are.
        float inner = outer * 0.4f;
        for (int p = 0; p < 10; p++) {
            // Ten points every 36 degrees, starting at the top (PI/2) and alternating outer and
            // inner radius. y is subtracted because canvas y grows downward.
            double angle = Math.PI / 2 + p * Math.PI / 5;
            float r = p % 2 == 0 ? outer : inner;
            float x = (float) (cx + r * Math.cos(angle));
            float y = (float) (cy - r * Math.sin(angle));
            if (p == 0) {
                mStar.moveTo(x, y);
            } else {
                mStar.lineTo(x, y);
            }
        }
        mStar.close();
    }
}
