/*
 * Drives three dialogs of the UI framework in a Robolectric Activity and checks what each one
 * hands back through its callback. Each test builds a dialog with an anonymous listener that
 * writes into a small array, then shows it. It changes the input through the view tree, taps the
 * button that ends the dialog and asserts on the captured values. The ConfirmCallDialog tests also
 * read the next started activity from the shadow. findButton reaches the prompt and call dialogs'
 * buttons through the window's decor view by caption instead of by id.
 */
package com.bratezo.yilingdoctor.framework.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bratezo.patient.launch.Screens;
import com.mivotro.newton.framework.ui.dialog.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ResultDialogsTest {

    /**
     * Rebuilt by setUp before every test, so no dialog or started intent carries over from one
     * test to the next.
     */
    private Activity activity;

    @Before
    public void setUp() {
        // setup() runs the create, start and resume steps, so the Activity has a window the
        // dialogs can attach to.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void singleValueDialogReturnsThePickedEntry() {
        // Index 0 receives the picked position and index 1 the string; an array lets the anonymous
        // listener hand back values the test reads after the tap.
        final Object[] result = new Object[2];
        SingleValueSelectDialog dialog = new SingleValueSelectDialog(activity, "科室",
                Arrays.asList("内科", "外科", "儿科", "中医科"), new SingleValueSelectDialog.OnResult() {
            @Override
            public void onResult(int which, String value) {
                result[0] = which;
                result[1] = value;
            }
        });
        dialog.show();
        NumberPicker picker = (NumberPicker) dialog.findViewById(R.id.single_value_select_dialog_number_picker);
        // no default given: the middle entry
        assertEquals(2, picker.getValue());
        // Moving from the default 2 to 1 proves the tap reports the picker's current value, here
        // "外科", rather than the initial one.
        picker.setValue(1);
        Screens.tap(dialog.findViewById(R.id.single_value_select_dialog_right_btn));
        assertEquals(1, result[0]);
        assertEquals("外科", result[1]);
    }

    @Test
    public void promptDialogReturnsTheTypedText() {
        final Object[] result = new Object[2];
        PromptDialogBuilder builder = new PromptDialogBuilder(activity)
                .setOnResultListener(new CustomDialogBuilder.OnResultListener<String>() {
                    @Override
                    public void onResult(int type, String text) {
                        result[0] = type;
                        result[1] = text;
                    }
                });
        CustomDialog dialog = builder.create();
        dialog.show();
        // The text is set only after show(), so the assertion proves the positive button reads the
        // field at tap time, not when the dialog was built.
        builder.getView().setText("每日两次");
        // Captions are matched exactly, so this label has no space, unlike the "确 定" of the call
        // dialog.
        Screens.tap(findButton(dialog.getWindow().getDecorView(), "确定"));
        assertEquals(CustomDialogBuilder.TYPE_POSITIVE, result[0]);
        assertEquals("每日两次", result[1]);
        // A positive result must also dismiss the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void confirmCallDialogCallsTheNumber() {
        // Registering a resolver entry for exactly this ACTION_CALL intent makes the shadow
        // PackageManager report a phone app; the next test leaves it out to cover a device with
        // nothing to place the call.
        Intent call = new Intent(Intent.ACTION_CALL, Uri.parse("tel:10086"));
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.android.phone";
        info.activityInfo.name = "Dialer";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(call, info);
        final String[] outcome = new String[1];
        ConfirmCallDialog dialog = new ConfirmCallDialog(activity, "10086", new ConfirmCallDialog.OnResult() {
            @Override
            public void onSuccess() {
                outcome[0] = "success";
            }

            @Override
            public void onCancel() {
                outcome[0] = "cancel";
            }
        });
        dialog.show();
        Screens.tap(findButton(dialog.getWindow().getDecorView(), "确 定"));
        assertEquals("success", outcome[0]);
        // The started intent must carry the same action and tel: URI built from the number the
        // dialog was given, 10086 here.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, started.getAction());
        assertEquals("tel:10086", started.getDataString());
    }

    @Test
    public void confirmCallDialogWithoutAPhoneAppCancels() {
        final String[] outcome = new String[1];
        ConfirmCallDialog dialog = new ConfirmCallDialog(activity, "10086", new ConfirmCallDialog.OnResult() {
            @Override
            public void onSuccess() {
                outcome[0] = "success";
            }

            @Override
            public void onCancel() {
                outcome[0] = "cancel";
            }
        });
        dialog.show();
        Screens.tap(findButton(dialog.getWindow().getDecorView(), "确 定"));
        // With nothing resolving the call, the dialog reports onCancel and starts no activity, so
        // the shadow's next started activity is null.
        assertEquals("cancel", outcome[0]);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Depth-first search returning the first Button whose text equals the caption exactly, or null
     * when none does; children are visited in index order, so with duplicate captions the earliest
     * in tree order wins.
     */
    public static TextView findButton(View v, String text) {
        if (v instanceof Button && text.equals(((Button) v).getText().toString())) {
            return (Button) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = findButton(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
