/*
 * Lets an image be pinch-zoomed between 1x and 4x, dragged while zoomed, and reset by a double
 * tap. Both gesture detectors edit one Matrix. The view stays in FIT_CENTER until the first pinch,
 * when useMatrix copies the fitted matrix and switches to MATRIX, and reset switches back. After
 * every change the translation is adjusted to keep the image centred or flush with the view edges
 * before the matrix is applied, and the scale field tracks the zoom relative to the fitted size.
 */
package com.bratezo.yilingdoctor.framework.ui.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可双指缩放（1~4倍）、放大后可拖动、双击还原的ImageView。图片初始时居中完整显示。
 */
public class TouchImageView extends ImageView {

    private static final float MAX_SCALE = 4f;

    private final Matrix matrix = new Matrix();
    private float scale = 1f;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setScaleType(ScaleType.FIT_CENTER);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The new zoom is clamped to [1, 4] and only its ratio to the old zoom is applied,
                // so scale and the matrix stay in step: at 3.5x, a factor of 1.5 gives 4x, applied
                // as 4 / 3.5.
                float target = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                float factor = target / scale;
                scale = target;
                // This must run before postScale so the first pinch starts from the fitted image
                // rather than from an identity matrix.
                useMatrix();
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                fixTranslation();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // At 1x there is no dragging. dx and dy are the distance scrolled since the last
                // event, which is why the signs are flipped.
                if (scale > 1f) {
                    matrix.postTranslate(-dx, -dy);
                    fixTranslation();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                reset();
                return true;
            }
        });
    }

    /**
     * 第一次缩放时从FIT_CENTER的矩阵开始
     */
    private void useMatrix() {
        if (getScaleType() != ScaleType.MATRIX) {
            // The matrix is reloaded here after every reset, so whatever it held before a double
            // tap does not matter.
            matrix.set(getImageMatrix());
            setScaleType(ScaleType.MATRIX);
        }
    }

    private void reset() {
        scale = 1f;
        // Returning to FIT_CENTER drops the zoom and the drag in one step.
        setScaleType(ScaleType.FIT_CENTER);
    }

    /**
     * 不让图片边缘离开视图：图片比视图小时居中，大时边缘不留空
     */
    private void fixTranslation() {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        matrix.mapRect(rect);
        float dx = fix(rect.left, rect.right, getWidth());
        float dy = fix(rect.top, rect.bottom, getHeight());
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }

    private static float fix(float start, float end, float size) {
        if (end - start <= size) {
            // When the content is smaller than the view it is centred: in a 1000 px view, content
            // from 100 to 700 gives (1000 - 600) / 2 - 100 = 100, moving it to 200..800.
            return (size - (end - start)) / 2 - start;
        }
        // When the content is larger, a gap on the leading side is closed first, otherwise one on
        // the trailing side; content from -50 to 1950 in 1000 px needs no shift.
        if (start > 0) {
            return -start;
        }
        if (end < size) {
            return size - end;
        }
        return 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // 放大后不让ViewPager翻页
        getParent().requestDisallowInterceptTouchEvent(scale > 1f);
        // Every event is consumed so the detectors see whole gestures.
        return true;
    }
}
