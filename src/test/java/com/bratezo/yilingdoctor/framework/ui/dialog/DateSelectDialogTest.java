/*
 * Tests DateSelectDialog's three NumberPickers and its confirm button. The dialog opens on the
 * date given in milliseconds, shows and returns the month 1-based, and passes the chosen year,
 * month and day to OnResult when the right button is tapped. A second test checks that changing
 * the month lowers the day picker's maximum. A third drives the dialog from the child-vaccine
 * form, which writes the chosen date into a text field only if it is not after today.
 */
package com.bratezo.yilingdoctor.framework.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bratezo.patient.business.ertongyimiao.activity.AddYiMiaoActivity;
import com.bratezo.patient.launch.Screens;
import com.mivotro.newton.framework.ui.dialog.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DateSelectDialogTest {

    @Test
    public void startsOnTheGivenDateAndReturnsThePickedOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Calendar c = Calendar.getInstance();
        // Calendar months are zero-based, so MARCH here appears as month 3 on the picker.
        c.set(2020, Calendar.MARCH, 15);
        final int[] result = new int[3];
        DateSelectDialog dialog = new DateSelectDialog(activity, "请选择日期", c.getTimeInMillis(),
                new DateSelectDialog.OnResult() {
                    @Override
                    public void onResult(int year, int month, int day) {
                        result[0] = year;
                        result[1] = month;
                        result[2] = day;
                    }
                });
        dialog.show();
        NumberPicker year = (NumberPicker) dialog.findViewById(R.id.date_select_dialog_year);
        NumberPicker month = (NumberPicker) dialog.findViewById(R.id.date_select_dialog_month);
        NumberPicker day = (NumberPicker) dialog.findViewById(R.id.date_select_dialog_day);
        // month is shown 1-based
        assertEquals(2020, year.getValue());
        assertEquals(3, month.getValue());
        assertEquals(15, day.getValue());

        year.setValue(2019);
        month.setValue(12);
        day.setValue(31);
        // The right button confirms: it delivers the picked values and dismisses the dialog.
        Screens.tap(dialog.findViewById(R.id.date_select_dialog_right_btn));

        assertEquals(2019, result[0]);
        assertEquals(12, result[1]);
        assertEquals(31, result[2]);
        assertTrue(!dialog.isShowing());
    }

    /** Scrolled from January 31 to February, the day picker ends on February's last day, so 2-31 can't be confirmed. */
    @Test
    public void februaryEndsOnItsLastDay() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Calendar c = Calendar.getInstance();
        c.set(2021, Calendar.JANUARY, 31);
        final int[] result = new int[3];
        DateSelectDialog dialog = new DateSelectDialog(activity, "请选择日期", c.getTimeInMillis(),
                (year, month, day) -> {
                    result[0] = year;
                    result[1] = month;
                    result[2] = day;
                });
        dialog.show();
        NumberPicker month = (NumberPicker) dialog.findViewById(R.id.date_select_dialog_month);
        month.setValue(2);
        // setValue does not notify the change listener, so the test calls it by hand as a scroll
        // would, from old month 1 to new month 2.
        shadowOf(month).getOnValueChangeListener().onValueChange(month, 1, 2);
        // 2021 is not a leap year, so February's maximum is 28, and the day picker, which was on
        // 31, is held at that maximum.
        assertEquals(28, ((NumberPicker) dialog.findViewById(R.id.date_select_dialog_day)).getMaxValue());

        Screens.tap(dialog.findViewById(R.id.date_select_dialog_right_btn));
        assertEquals("2021-2-28", result[0] + "-" + result[1] + "-" + result[2]);
    }

    /**
     * The child-vaccine form refuses a birth date after today and keeps a past one.
     */
    @Test
    public void vaccineFormRefusesAFutureDate() {
        Activity activity = Robolectric.buildActivity(AddYiMiaoActivity.class).setup().get();
        TextView date = (TextView) activity.findViewById(com.bratezo.patient.R.id.add_ym_date);

        Screens.tap(date);
        // Next year is always after today, so this pick must be refused.
        pick(ShadowDialog.getLatestDialog(), Calendar.getInstance().get(Calendar.YEAR) + 1);
        assertEquals("", date.getText().toString());
        assertEquals("不能大于当前日期", ShadowToast.getTextOfLatestToast());

        Screens.tap(date);
        pick(ShadowDialog.getLatestDialog(), 2015);
        // The picker opens on today and only the year was changed, so the expected text is today's
        // yyyy-MM-dd with its first four digits replaced by 2015.
        String expected = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date())
                .replaceFirst("^\\d{4}", "2015");
        assertEquals(expected, date.getText().toString());
    }

    private static void pick(android.app.Dialog dialog, int year) {
        ((NumberPicker) dialog.findViewById(R.id.date_select_dialog_year)).setValue(year);
        Screens.tap(dialog.findViewById(R.id.date_select_dialog_right_btn));
        // Runs posted main-thread work so the field or the toast is updated before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
