/*
 * Shows a SingleListPopup of two sort options at the bottom of a set-up Activity, taps its second
 * row, and checks the callback result and that the popup then closes. The Callback supplies the
 * row views through getView and the chosen entry through onResult.
 */
package com.bratezo.yilingdoctor.framework.ui.pop;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bratezo.patient.launch.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SingleListPopupTest {

    @Test
    public void pickedRowIsReturnedAndThePopupCloses() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final String[] picked = new String[1];
        SingleListPopup<String> popup = new SingleListPopup<String>(activity, Arrays.asList("按时间", "按距离"),
                new SingleListPopup.Callback<String>() {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        TextView row = new TextView(activity);
                        row.setText(position == 0 ? "按时间" : "按距离");
                        return row;
                    }

                    @Override
                    public void onResult(int position, String option) {
                        // Joining position and option gives "1按距离" for the second row, so one
                        // comparison checks both the index and the entry taken from the list.
                        picked[0] = position + option;
                    }
                });
        popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        // The list is taken as the first child of the popup's content view, so this relies on that
        // layout placing the ListView there.
        ListView list = (ListView) ((ViewGroup) popup.getContentView()).getChildAt(0);
        assertTrue(popup.isShowing());
        assertEquals(2, list.getAdapter().getCount());

        Screens.tapRow(list, 1);
        assertEquals("1按距离", picked[0]);
        // The popup is still showing right after the tap, so the main looper is advanced one
        // second of virtual time before isShowing is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(popup.isShowing());
    }
}
