/*
 * Hosts one arbitrary ViewGroup inside a FrameLayout so that a whole layout can be pulled to
 * refresh, vertically or horizontally. The container accepts a single ViewGroup child and tags it
 * with a touch listener. It forwards every touch to that child first; when a descendant of the
 * child takes the gesture, it blocks interception so the pull does not steal it. The readiness
 * checks read the child's scroll offset, or for a ScrollView or HorizontalScrollView its content,
 * to decide when a pull may begin at the start or end. The direction follows the base's
 * orientation.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class PullToRefreshLayoutView extends PullToRefreshBase<ViewGroup> {

	final class InternalLayoutView extends FrameLayout {
		public InternalLayoutView(Context context, AttributeSet attrs) {
			super(context);
		}

		@Override
		public boolean dispatchTouchEvent(MotionEvent event) {
			// Before a child is added no touch is taken, so the gesture goes back to the parent.
			if (mRefreshableLayout == null)
				return false;

			// Cleared before dispatch so that afterwards it tells whether the event reached the
			// child layout's own touch listener. Android calls that listener only when no
			// descendant of the child took the gesture.
			mRefreshableTouchEvent = false;
			boolean refreshableHandled = mRefreshableLayout.dispatchTouchEvent(event);

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// An unhandled down is still claimed so this container keeps receiving the rest of
				// the gesture; a handled down falls through to the move check.
				if (!refreshableHandled) {
					return true;
				}
				// fall through
			case MotionEvent.ACTION_MOVE:
				// A descendant of the child handled the event, so both the child and this
				// container ask their parents not to intercept. This keeps the pull from taking
				// over while that descendant scrolls.
				if (mRefreshableEnableTouchEvent && refreshableHandled && !mRefreshableTouchEvent) {
					mRefreshableLayout.requestDisallowInterceptTouchEvent(true);
					requestDisallowInterceptTouchEvent(true);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Lifts the block at gesture end so the next gesture can be intercepted again.
				if (mRefreshableEnableTouchEvent) {
					mRefreshableLayout.requestDisallowInterceptTouchEvent(false);
					requestDisallowInterceptTouchEvent(false);
				}
				break;
			default:
				break;
			}

			return refreshableHandled;
		}

		@Override
		protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
				int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {

			final boolean returnValue = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
					maxOverScrollX, maxOverScrollY, isTouchEvent);

			// Uses the helper form that takes no scroll range, threshold or scale factor.
			OverscrollHelper.overScrollBy(PullToRefreshLayoutView.this, deltaX, scrollX, deltaY, scrollY, isTouchEvent);

			return returnValue;
		}

		@Override
		public void addView(View child, int index, android.view.ViewGroup.LayoutParams params) {
			// Allows one child only, and it must be a ViewGroup; a second call or a plain View
			// throws before anything is attached.
			if (mRefreshableLayout != null) {
				throw new UnsupportedOperationException("PullToRefreshLayoutView can host only one direct child");
			}
			if (child == null || !(child instanceof ViewGroup)) {
				throw new UnsupportedOperationException("PullToRefreshLayoutView can host only ViewGroupd child");
			}
			
			super.addView(child, index, params);
			mRefreshableLayout = (ViewGroup) child;

			// Replaces any touch listener already on the child. This one only marks that the event
			// reached the child itself, and it returns false so the child still handles the event
			// normally.
			mRefreshableLayout.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					mRefreshableTouchEvent = true;
					return false;
				}
			});
		}
	}

	private ViewGroup mRefreshableLayout = null;

	private boolean mRefreshableTouchEvent = false;

	/**
	 * When false, dispatchTouchEvent neither requests nor lifts the interception block, so the
	 * pull may intercept gestures that the child's descendants handle.
	 */
	private boolean mRefreshableEnableTouchEvent = true;

	public void EnableRefreshableTouchEvent(boolean refreshableEnableTouchEvent) {
		mRefreshableEnableTouchEvent = refreshableEnableTouchEvent;
	}

	public PullToRefreshLayoutView(Context context) {
		super(context);
	}

	public PullToRefreshLayoutView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshLayoutView(Context context, Mode mode) {
		super(context, mode);
	}

	public PullToRefreshLayoutView(Context context, Mode mode, AnimationStyle style) {
		super(context, mode, style);
	}

	@Override
	public final Orientation getPullToRefreshScrollDirection() {
		// Any orientation other than LinearLayout.HORIZONTAL, including vertical, gives VERTICAL.
		if (getOrientation() == LinearLayout.HORIZONTAL)
			return Orientation.HORIZONTAL;
		return Orientation.VERTICAL;
	}

	@Override
	protected ViewGroup createRefreshableView(Context context, AttributeSet attrs) {
		InternalLayoutView layoutView = new InternalLayoutView(context, attrs);
		layoutView.setId(R.id.scrollview);
		return layoutView;
	}

	/**
	 * 判断ScrollView是否可以继续向上滚动了
	 */
	@Override
	protected boolean isReadyForPullStart() {
		// With no child, or with a ScrollView that has no content, a pull never starts. For a
		// ScrollView the parent of its content is the ScrollView, so its scrollY is read; for any
		// other layout the parent is this container, so the container's offset is read instead.
		if (null != mRefreshableLayout) {
			View scrollViewChild = mRefreshableLayout;
			if (getPullToRefreshScrollDirection() == Orientation.VERTICAL) {
				if (scrollViewChild instanceof ScrollView) {
					scrollViewChild = ((ScrollView) mRefreshableLayout).getChildAt(0);
				}
				if (null != scrollViewChild) {
					return ((View) scrollViewChild.getParent()).getScrollY() == 0;
				}
			} else {
				if (scrollViewChild instanceof HorizontalScrollView) {
					scrollViewChild = ((HorizontalScrollView) mRefreshableLayout).getChildAt(0);
				}
				if (null != scrollViewChild) {
					return ((View) scrollViewChild.getParent()).getScrollX() == 0;
				}
			}
		}

		return false;
	}

	/**
	 * 判断scrollview是否可以继续向下滚动
	 */
	@Override
	protected boolean isReadyForPullEnd() {
		if (null != mRefreshableLayout) {
			View scrollViewChild = mRefreshableLayout;
			if (getPullToRefreshScrollDirection() == Orientation.VERTICAL) {
				if (scrollViewChild instanceof ScrollView) {
					scrollViewChild = ((ScrollView) mRefreshableLayout).getChildAt(0);
				}
				if (null != scrollViewChild) {
					// For example, content 2000 high in an 800-high ScrollView is ready once
					// scrollY reaches 1200. A plain layout no taller than the container gives a
					// difference of zero or less, so any non-negative offset counts as ready.
					return ((View) scrollViewChild.getParent()).getScrollY() >= (scrollViewChild.getHeight() - ((View) scrollViewChild.getParent()).getHeight());
				}
			} else {
				if (scrollViewChild instanceof HorizontalScrollView) {
					scrollViewChild = ((HorizontalScrollView) mRefreshableLayout).getChildAt(0);
				}
				if (null != scrollViewChild) {
					return ((View) scrollViewChild.getParent()).getScrollX() >= (scrollViewChild.getWidth() - ((View) scrollViewChild.getParent()).getWidth());
				}
			}
		}
		return false;
	}

}
