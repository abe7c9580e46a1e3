/*
 * Builds a dialog whose content is a text field and whose result is the text typed into it, using
 * the builder flow of its parent.
 */
package com.bratezo.yilingdoctor.framework.ui.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.widget.EditText;

import com.mivotro.newton.framework.ui.dialog.R;

public class PromptDialogBuilder extends CustomDialogBuilder<PromptDialogBuilder, EditText, String> {

    public PromptDialogBuilder(Activity activity) {
        super(activity);
    }

    @Override
    public CustomDialog create() {
        // The default field is made only when no view was set, so a caller's own EditText is kept.
        if (getView() == null) {
            EditText contentView = new EditText(getActivity());
            contentView.setTextSize(18);
            contentView.setTextColor(Color.parseColor("#222222"));
            contentView.setBackgroundResource(R.drawable.shape_rounded_rectangle_stoke_gray);
            setView(contentView);
        }
        return super.create();
    }

    @Override
    protected String getResult(int type) {
        // The type argument is ignored, and every result is the field's current text.
        return getView().getText().toString();
    }
}
