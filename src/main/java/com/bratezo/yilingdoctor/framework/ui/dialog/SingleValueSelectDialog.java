/*
 * Lets the user pick one string from a list with a NumberPicker inflated from a layout resource,
 * then reports the choice. Picker values run from 0 to size minus one, so the picked value also
 * serves as an index into the list passed in. The right button dismisses and then hands the index
 * and its string to the callback. The left button only dismisses. Back key and outside touch also
 * close the dialog without a result.
 */
package com.bratezo.yilingdoctor.framework.ui.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.TextUtils;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.mivotro.newton.framework.ui.dialog.R;
import com.bratezo.yilingdoctor.base.util.Environment;

import java.util.List;

public final class SingleValueSelectDialog extends CustomDialog {

	public interface OnResult {
		void onResult(int which, String value);
	}

	public SingleValueSelectDialog(Activity activity, List<String> collection,
			final OnResult onResult) {
		this(activity, null, collection, onResult);
	}

	public SingleValueSelectDialog(Activity activity, String title, List<String> collection,
			final OnResult onResult) {
		// -1 asks the main constructor to start at the middle of the list.
		this(activity, title, collection, -1, onResult);
	}

	public SingleValueSelectDialog(final Activity activity, String title, final List<String> collection, int defaultValuePosition,
			final OnResult onResult) {
		super(activity, 0);

		float radius = 10;
		float[] outerR = new float[] {radius, radius, radius, radius, radius, radius, radius, radius};
		RoundRectShape roundRectShape = new RoundRectShape(outerR, null, null);
		ShapeDrawable bgDrawable = new ShapeDrawable(roundRectShape);
		bgDrawable.getPaint().setColor(Color.WHITE);
		bgDrawable.setIntrinsicWidth(Environment.getInstance().getScreenWidth() * 9 / 10);
		setContentView(R.layout.single_value_select_dialog);
		// The rounded white card goes on the inflated root view, which findViewById can reach only
		// after setContentView.
		findViewById(R.id.single_value_select_dialog_root).setBackgroundDrawable(bgDrawable);

		TextView textView = (TextView) findViewById(R.id.single_value_select_dialog_title);
		if (TextUtils.isEmpty(title)) {
			// INVISIBLE rather than GONE, so the title still takes its space and the layout does
			// not shift.
			textView.setVisibility(View.INVISIBLE);
		} else {
			textView.setText(title);
		}

		final NumberPicker numberPicker = (NumberPicker) findViewById(R.id.single_value_select_dialog_number_picker);

		int size = collection.size();
		// The displayed values must line up with indexes 0 to size minus one, so that the lookup
		// on confirm returns the string that was shown.
		String[] array = collection.toArray(new String[size]);
		numberPicker.setDisplayedValues(array);
		numberPicker.setMinValue(0);
		numberPicker.setMaxValue(size - 1);

		if (defaultValuePosition == -1) {
			// Integer division picks the middle: a list of 5 items starts at index 2, and a list
			// of 4 also starts at index 2.
			defaultValuePosition = size / 2;
		}
		numberPicker.setValue(defaultValuePosition);

		// 禁止子控件获取焦点，不弹出输入框
		numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

		findViewById(R.id.single_value_select_dialog_left_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SingleValueSelectDialog.this.dismiss();
			}
		});

		findViewById(R.id.single_value_select_dialog_right_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismiss comes first, and the callback still reads the picker and list that this
				// listener captured.
				SingleValueSelectDialog.this.dismiss();
				if (onResult != null) {
					int which = numberPicker.getValue();
					String value = collection.get(which);
					onResult.onResult(which, value);
				}
			}
		});

		// Unlike the alert dialogs, this one can be cancelled, and cancelling never calls
		// onResult.
		setCancelable(true);
		setCanceledOnTouchOutside(true);
	}
}
