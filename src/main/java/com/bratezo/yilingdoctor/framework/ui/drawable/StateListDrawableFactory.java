/*
 * Builds StateListDrawable backgrounds from caller-supplied drawables, one overload for plain
 * buttons and one for checkable buttons. Each state set is added in priority order, because a
 * StateListDrawable shows the first entry whose set matches the view's current state.
 */
package com.bratezo.yilingdoctor.framework.ui.drawable;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

/**
 * {@link StateListDrawable}工厂
 */

public final class StateListDrawableFactory extends View {
	/**
	 * Extending View gives access to its protected static state-set arrays; the private
	 * constructor keeps the class from being instantiated.
	 */
	private StateListDrawableFactory(Context context) {
		super(context);
	}


	/**
	 * 获取按钮背景
	 */
	public static StateListDrawable getStateListDrawable(Drawable normal,
			Drawable pressed, Drawable invalid) {
		StateListDrawable bg = new StateListDrawable();
		// A negated attribute means the state must be absent, so a disabled view shows the invalid
		// drawable before any later entry is tried.
		bg.addState(new int[] { -ENABLED_STATE_SET[0] }, invalid);
		bg.addState(PRESSED_ENABLED_STATE_SET, pressed);
		// An enabled, focused view reuses the pressed drawable.
		bg.addState(ENABLED_FOCUSED_STATE_SET, pressed);
		bg.addState(new int[] { android.R.attr.state_enabled,
				-android.R.attr.state_focused }, normal);	// normal状态
		bg.addState(new int[] { -WINDOW_FOCUSED_STATE_SET[0] }, normal);
		// An empty set matches every state, so it acts as the fallback and must remain last.
		bg.addState(EMPTY_STATE_SET, normal);
		return bg;
	}

	/**
	 * 获取复选按钮背景
	 */
	public static StateListDrawable getStateListDrawable(Drawable normal_unchecked,
			Drawable pressed_checked, Drawable disabled_unchecked,Drawable disabled_checked) {
		StateListDrawable bg = new StateListDrawable();
		// These four entries cover every enabled and checked combination, so no catch-all entry is
		// needed.
		bg.addState(new int[] { android.R.attr.state_enabled,
				android.R.attr.state_checked }, pressed_checked);
		bg.addState(new int[] { android.R.attr.state_enabled,
				-android.R.attr.state_checked }, normal_unchecked);	// normal状态
		bg.addState(new int[] { -android.R.attr.state_enabled,
				android.R.attr.state_checked }, disabled_checked);
		bg.addState(new int[] { -android.R.attr.state_enabled,
				-android.R.attr.state_checked }, disabled_unchecked);
		return bg;
	}
}
