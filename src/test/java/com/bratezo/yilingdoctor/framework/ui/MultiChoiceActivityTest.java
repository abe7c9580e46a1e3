/*
 * Checks MultiChoiceActivity's path from row taps to onResult through a subclass,
 * SymptomsActivity. That subclass seeds three rows with the second already selected, and records
 * the keys of the selected rows before passing the list on to super. Tapping every row once
 * inverts each selection, so confirming must report keys 1 and 3 and finish the screen.
 */
package com.bratezo.yilingdoctor.framework.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.widget.ListView;

import com.bratezo.patient.launch.Screens;
import com.bratezo.yilingdoctor.framework.ui.dialog.ResultDialogsTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MultiChoiceActivityTest {

    public static class SymptomsActivity extends MultiChoiceActivity {
        /**
         * This stays null until onResult runs; it then holds the keys of the selected rows in list
         * order.
         */
        List<String> ticked;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            getListAdapter().setItems(new ArrayList<SelectableSettingItem>(Arrays.asList(
                    new SelectableSettingItem().setKey("1").setDisplay("头痛"),
                    new SelectableSettingItem().setKey("2").setDisplay("咳嗽").setSelected(true),
                    new SelectableSettingItem().setKey("3").setDisplay("发热"))));
        }

        @Override
        protected void onResult(List<SelectableSettingItem> items) {
            ticked = new ArrayList<String>();
            for (SelectableSettingItem item : items) {
                if (item.isSelected()) {
                    ticked.add(item.getKey());
                }
            }
            // The keys are recorded before the superclass acts on the result; the test expects the
            // screen to be finishing afterwards.
            super.onResult(items);
        }
    }

    @Test
    public void returnsTheTickedRows() {
        SymptomsActivity activity = Robolectric.buildActivity(SymptomsActivity.class).setup().get();
        // Runs pending main-thread work so the list has its rows before they are tapped.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = activity.getListView();
        // tick 头痛 and 发热, untick 咳嗽
        for (int position : new int[]{0, 1, 2}) {
            Screens.tapRow(list, position);
        }
        Screens.tap(ResultDialogsTest.findButton(activity.getWindow().getDecorView(), "确定"));

        assertEquals(Arrays.asList("1", "3"), activity.ticked);
        assertTrue(activity.isFinishing());
    }
}
