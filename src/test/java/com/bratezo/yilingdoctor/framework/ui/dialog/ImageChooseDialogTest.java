/*
 * Drives ImageChooseDialog's gallery path. Tapping the album option must dismiss the dialog and
 * start an ACTION_GET_CONTENT request under REQUESTCODE_PICK_PIC. Passing a result back through
 * onActivityResult must copy the picked file into the target file and return true, while a result
 * without data returns false with a failure toast. click and find locate the option by its visible
 * text.
 */
package com.bratezo.yilingdoctor.framework.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.bratezo.patient.launch.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImageChooseDialogTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void galleryPickIsCopiedToTheTargetFile() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageChooseDialog dialog = new ImageChooseDialog(activity, null, false, 1);
        dialog.show();
        // Registers a handler for image picks so the intent resolves and the dialog can start it.
        Screens.installAppFor(Intent.ACTION_GET_CONTENT, "image/*");
        click(dialog, "从相册里选择");
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, started.intent.getAction());
        assertEquals(ImageChooseDialog.REQUESTCODE_PICK_PIC, started.requestCode);
        assertFalse(dialog.isShowing());

        File picked = folder.newFile("p.jpg");
        Files.write(picked.toPath(), new byte[]{1, 2, 3});
        File target = new File(folder.getRoot(), "avatar.jpg");
        assertTrue(dialog.onActivityResult(activity, target, started.requestCode, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picked))));
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(target.toPath()));

        // The result carries no data URI, so there is nothing to copy.
        assertFalse(dialog.onActivityResult(activity, target, started.requestCode, Activity.RESULT_OK, new Intent()));
        assertEquals("选择图片失败", ShadowToast.getTextOfLatestToast());
    }

    private static void click(ImageChooseDialog dialog, String text) {
        Screens.tap(find(dialog.getWindow().getDecorView(), text));
    }

    /**
     * Depth-first search for the first TextView whose text equals the given string exactly,
     * checking a view before its children; it returns null when nothing matches.
     */
    private static android.view.View find(android.view.View v, String text) {
        if (v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString())) {
            return v;
        }
        // The instanceof test sits in the loop condition, so a plain view ends the loop at once
        // and only groups are descended.
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            android.view.View found = find(((android.view.ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
