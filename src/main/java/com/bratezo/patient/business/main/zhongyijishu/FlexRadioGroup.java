/*
 * Keeps at most one RadioButton checked among the direct children of a flex-wrapping layout, in
 * the way a radio group does. init installs a hierarchy listener that gives each added RadioButton
 * an id and the shared CheckedStateTracker. A listener that a caller sets is chained behind it.
 * User taps reach the tracker, programmatic changes go through check, and buttons that arrive
 * already checked go through addView. Each path unchecks the previous id while
 * mProtectFromCheckedChange is set, so the tracker ignores that echo, then records the new id
 * through setCheckedId, which notifies the listener.
 */
package com.bratezo.patient.business.main.zhongyijishu;

import android.content.Context;
import android.support.annotation.IdRes;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.google.android.flexbox.FlexboxLayout;

public class FlexRadioGroup extends FlexboxLayout {
	/**
	 * Id of the checked child, or -1 when none is checked.
	 */
	private int mCheckedId = -1;
	private CompoundButton.OnCheckedChangeListener mChildOnCheckedChangeListener;
	/**
	 * True while the group itself changes a button's state; the tracker returns early then, so the
	 * group's own unchecking does not re-enter it.
	 */
	private boolean mProtectFromCheckedChange = false;
	private OnCheckedChangeListener mOnCheckedChangeListener;
	private PassThroughHierarchyChangeListener mPassThroughListener;

	public FlexRadioGroup(Context context) {
		super(context);
		init();
	}

	public FlexRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		this.mChildOnCheckedChangeListener = new FlexRadioGroup.CheckedStateTracker();
		this.mPassThroughListener = new FlexRadioGroup.PassThroughHierarchyChangeListener();
		super.setOnHierarchyChangeListener(this.mPassThroughListener);
	}

	/**
	 * The group's own hierarchy listener stays installed; a caller's listener is only stored so
	 * the pass-through can forward events to it.
	 */
	public void setOnHierarchyChangeListener(ViewGroup.OnHierarchyChangeListener listener) {
		this.mPassThroughListener.mOnHierarchyChangeListener = listener;
	}

	/**
	 * A child added already checked takes over the selection: the old one is unchecked and the new
	 * id recorded before super.addView runs.
	 */
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		if (child instanceof RadioButton) {
			RadioButton button = (RadioButton) child;
			if (button.isChecked()) {
				this.mProtectFromCheckedChange = true;
				if (this.mCheckedId != -1) {
					this.setCheckedStateForView(this.mCheckedId, false);
				}

				this.mProtectFromCheckedChange = false;
				this.setCheckedId(button.getId());
			}
		}

		super.addView(child, index, params);
	}

	private void setCheckedStateForView(int viewId, boolean checked) {
		// Lookup goes through findViewById, so an id that matches no RadioButton changes nothing.
		View checkedView = this.findViewById(viewId);
		if (checkedView != null && checkedView instanceof RadioButton) {
			((RadioButton) checkedView).setChecked(checked);
		}

	}

	private void setCheckedId(@IdRes int id) {
		this.mCheckedId = id;
		if (this.mOnCheckedChangeListener != null) {
			this.mOnCheckedChangeListener.onCheckedChanged(this.mCheckedId);
		}

	}

	public void setOnCheckedChangeListener(FlexRadioGroup.OnCheckedChangeListener listener) {
		this.mOnCheckedChangeListener = listener;
	}

	public void check(@IdRes int id) {
		// check(-1) runs and notifies any listener even when nothing was checked, while checking
		// the id that is already checked does nothing; for example check(5) called twice fires the
		// listener once.
		if (id == -1 || id != this.mCheckedId) {
			this.mProtectFromCheckedChange = true;
			if (this.mCheckedId != -1) {
				this.setCheckedStateForView(this.mCheckedId, false);
			}

			if (id != -1) {
				this.setCheckedStateForView(id, true);
			}

			this.mProtectFromCheckedChange = false;
			this.setCheckedId(id);
		}
	}

	public void clearCheck() {
		this.check(-1);
	}

	@IdRes
	public int getCheckedRadioButtonId() {
		return this.mCheckedId;
	}

	public interface OnCheckedChangeListener {
		void onCheckedChanged(@IdRes int checkedId);
	}

	private class CheckedStateTracker implements CompoundButton.OnCheckedChangeListener {
		private CheckedStateTracker() {
		}

		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Ignores changes the group makes itself, such as unchecking the previous button just
			// below.
			if (FlexRadioGroup.this.mProtectFromCheckedChange) {
				return;
			}

			FlexRadioGroup.this.mProtectFromCheckedChange = true;
			if (FlexRadioGroup.this.mCheckedId != -1) {
				FlexRadioGroup.this.setCheckedStateForView(FlexRadioGroup.this.mCheckedId, false);
			}

			FlexRadioGroup.this.mProtectFromCheckedChange = false;
			int id = buttonView.getId();
			FlexRadioGroup.this.setCheckedId(id);
		}
	}

	private class PassThroughHierarchyChangeListener implements ViewGroup.OnHierarchyChangeListener {
		private ViewGroup.OnHierarchyChangeListener mOnHierarchyChangeListener;

		private PassThroughHierarchyChangeListener() {
		}

		public void onChildViewAdded(View parent, View child) {
			if (parent == FlexRadioGroup.this && child instanceof RadioButton) {
				int id = child.getId();
				// Buttons without an id get a generated one, since the group tracks its children
				// only by id.
				if (id == -1) {
					child.setId(ViewIdGenerator.generateViewId());
				}

				((RadioButton) child).setOnCheckedChangeListener(
						FlexRadioGroup.this.mChildOnCheckedChangeListener);
			}

			if (this.mOnHierarchyChangeListener != null) {
				this.mOnHierarchyChangeListener.onChildViewAdded(parent, child);
			}

		}

		public void onChildViewRemoved(View parent, View child) {
			// Detaching the tracker keeps a removed button from changing this group's selection.
			if (parent == FlexRadioGroup.this && child instanceof RadioButton) {
				((RadioButton) child).setOnCheckedChangeListener(null);
			}

			if (this.mOnHierarchyChangeListener != null) {
				this.mOnHierarchyChangeListener.onChildViewRemoved(parent, child);
			}

		}
	}
}
