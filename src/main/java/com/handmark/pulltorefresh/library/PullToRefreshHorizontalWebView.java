/*
 * Wraps a WebView in the pull-to-refresh base so a horizontal pull reloads the page. Each
 * constructor installs a shared listener whose onRefresh reloads the hosted WebView, and a
 * per-instance chrome client that ends the refresh once loading reports 100, so a cycle runs pull,
 * reload, progress, complete. On API 9 and later the hosted view is an inner WebView subclass that
 * hands every overscroll, with a computed scroll range, to OverscrollHelper. WebView state is
 * saved and restored in the same bundle as the base's state, and pulls may start at any scroll
 * position.
 */
package com.handmark.pulltorefresh.library;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class PullToRefreshHorizontalWebView extends PullToRefreshBase<WebView> {

	// ===========================================================
	// Inner, Anonymous Classes, and Enumerations
	// ===========================================================

	@TargetApi(9 /* gingerbread */)
	final class InternalWebViewSDK9 extends WebView {

		/**
		 * Scrollable height of the scaled web content beyond the visible area.
		 */
		private int getScrollRange() {

			// Takes the WebView's content height times its zoom scale, floored, minus this view's
			// height less vertical padding. For example, content 1000 at scale 1.5 gives 1500, and
			// a 760-high view with 30 top and 30 bottom padding leaves 700, so the range is 800.
			// Content shorter than the view clamps to 0.
			final int contentHeight = mRefreshableView.getContentHeight();
			final float scale = mRefreshableView.getScale();
			final double webViewContentHeight = Math.floor(contentHeight * scale);
			final double currentHeight = getHeight() - getPaddingBottom() - getPaddingTop();

			return (int) Math.max(0, webViewContentHeight - currentHeight);
		}

		static final int OVERSCROLL_FUZZY_THRESHOLD = 2;

		static final float OVERSCROLL_SCALE_FACTOR = 1.5f;

		public InternalWebViewSDK9(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
				int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {

			// The platform overscroll runs first and its result is returned unchanged; the helper
			// call does not alter that return value.
			final boolean returnValue = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
					maxOverScrollX, maxOverScrollY, isTouchEvent);

			OverscrollHelper.overScrollBy(PullToRefreshHorizontalWebView.this, // PullToRefreshView
					deltaX, // deltaX
					scrollX, // scrollX
					deltaY, // deltaY
					scrollY, // scrollY
					getScrollRange(), // scrollRange
					OVERSCROLL_FUZZY_THRESHOLD, // fuzzyThreshold
					OVERSCROLL_SCALE_FACTOR, // scaleFactor
					isTouchEvent // isTouchEvent
			);

			return returnValue;
		}
	}

	// ===========================================================
	// Constants
	// ===========================================================

	private static final OnRefreshListener<WebView> defaultOnRefreshListener = new OnRefreshListener<WebView>() {

		@Override
		public void onRefresh(PullToRefreshBase<WebView> refreshView) {
			// The listener is static and shared by every instance, so it reaches the WebView only
			// through the view passed in.
			refreshView.getRefreshableView().reload();
		}
	};

	// ===========================================================
	// Fields
	// ===========================================================

	private final WebChromeClient defaultWebChromeClient = new WebChromeClient() {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// Only do something when the progress has completed
			if (newProgress == 100) {
				// Ends the refresh that the reload started; earlier progress values are ignored.
				onRefreshComplete();
			}
		}

	};

	// ===========================================================
	// Constructors
	// ===========================================================

	public PullToRefreshHorizontalWebView(Context context) {
		super(context);
		setOnRefreshListener(defaultOnRefreshListener);

		mRefreshableView.setWebChromeClient(defaultWebChromeClient);
	}

	public PullToRefreshHorizontalWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnRefreshListener(defaultOnRefreshListener);

		mRefreshableView.setWebChromeClient(defaultWebChromeClient);
	}

	public PullToRefreshHorizontalWebView(Context context, Mode mode) {
		super(context, mode);
		setOnRefreshListener(defaultOnRefreshListener);

		mRefreshableView.setWebChromeClient(defaultWebChromeClient);
	}

	public PullToRefreshHorizontalWebView(Context context, Mode mode, AnimationStyle style) {
		super(context, mode, style);
		setOnRefreshListener(defaultOnRefreshListener);

		mRefreshableView.setWebChromeClient(defaultWebChromeClient);
	}

	@Override
	public final Orientation getPullToRefreshScrollDirection() {
		return Orientation.HORIZONTAL;
	}

	@Override
	protected WebView createRefreshableView(Context context, AttributeSet attrs) {
		WebView webView;
		// overScrollBy, which the inner subclass overrides, exists from API 9, so older devices
		// get a plain WebView with no overscroll forwarding.
		if (Build.VERSION.SDK_INT >= 9) {
			webView = new InternalWebViewSDK9(context, attrs);
		} else {
			webView = new WebView(context, attrs);
		}
		webView.setId(R.id.webview);
		return webView;
	}

	@Override
	protected void onPtrRestoreInstanceState(Bundle savedInstanceState) {
		super.onPtrRestoreInstanceState(savedInstanceState);
		// Restores the WebView's page and back/forward state from the same bundle the base
		// restores from.
		mRefreshableView.restoreState(savedInstanceState);
	}

	@Override
	protected void onPtrSaveInstanceState(Bundle saveState) {
		super.onPtrSaveInstanceState(saveState);
		mRefreshableView.saveState(saveState);
	}

	@Override
	protected boolean isReadyForPullEnd() {
		// Both ends always report ready, so a pull can begin at either edge whatever the page's
		// scroll offset.
		return true;
	}

	@Override
	protected boolean isReadyForPullStart() {
		return true;
	}

}
