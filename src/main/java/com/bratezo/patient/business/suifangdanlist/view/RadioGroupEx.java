/*
 * onMeasure and onLayout walk the visible children with the same row-wrapping rule: a child starts
 * a new row when it would pass the right edge and the current row already holds a child. Measuring
 * finds the widest row and sums the row heights, and layout then places each child at its spot.
 * The two loops must stay in step, so a change to the break rule in one must be made in the other.
 */
package com.bratezo.patient.business.suifangdanlist.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;

/**
 * A RadioGroup (one choice among its RadioButton children) that lays the buttons out left to
 * right and wraps to a new row when the width runs out.
 */
public class RadioGroupEx extends RadioGroup {

    public RadioGroupEx(Context context) {
        super(context);
    }

    public RadioGroupEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With UNSPECIFIED width there is no limit, so every child stays on one row.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int rowHeight = 0;
        int height = 0;
        int usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // measureChild takes the group's padding into account but not the child's margins, so
            // margins are added by hand below.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // This resolves to RadioGroup.LayoutParams, which has margin fields, so the cast holds
            // for children added to this group.
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // x > 0 keeps the first child of a row on that row even if it alone is wider than
            // maxWidth, so no row is ever empty. Example: with maxWidth 300 and children 120 wide,
            // the third sees 240 + 120 = 360 > 300 and moves to a new row, and the first row's
            // height is added to height.
            if (x > 0 && x + w > maxWidth) {
                height += rowHeight;
                x = 0;
                rowHeight = 0;
            }
            x += w;
            usedWidth = Math.max(usedWidth, x);
            rowHeight = Math.max(rowHeight, h);
        }
        // The last row is added after the loop; with no visible children height stays 0.
        height += rowHeight;
        // EXACTLY takes the given width; otherwise the width is the widest row plus padding,
        // capped by AT_MOST below.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize : usedWidth + getPaddingLeft() + getPaddingRight();
        if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(width, widthSize);
        }
        // resolveSize fits the wanted height, rows plus vertical padding, to the parent's height
        // spec.
        setMeasuredDimension(width, resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // maxRight is the inner right edge in this view's own coordinates, matching maxWidth from
        // onMeasure when the view gets its measured width.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // x > getPaddingLeft() means the row already has a child, the same test as x > 0 in
            // onMeasure shifted by the left padding.
            if (x > getPaddingLeft() && x + lp.leftMargin + w + lp.rightMargin > maxRight) {
                x = getPaddingLeft();
                y += rowHeight;
                rowHeight = 0;
            }
            int left = x + lp.leftMargin;
            int top = y + lp.topMargin;
            child.layout(left, top, left + w, top + h);
            // The next child starts past this child's right margin.
            x = left + w + lp.rightMargin;
            // Row height includes vertical margins, as in onMeasure, so rows here line up with the
            // measured height.
            rowHeight = Math.max(rowHeight, h + lp.topMargin + lp.bottomMargin);
        }
    }
}
