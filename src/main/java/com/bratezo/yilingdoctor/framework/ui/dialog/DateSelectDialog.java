/*
 * Builds a date picker dialog from three NumberPickers for year, month and day, sets them from a
 * given epoch time or the current time, and reports the confirmed date through OnResult. The
 * constructor does all the setup. It gives the dialog a rounded white background sized to 90% of
 * the screen width, then sets each picker's range and labelled display strings. The year and month
 * change listeners call updateDayRange, so the day picker's maximum always follows the chosen year
 * and month. The right button dismisses the dialog and calls back with the pickers' current
 * values; the left button, the back key and an outside tap only dismiss it.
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
import com.bratezo.yilingdoctor.base.util.DebugLog;
import com.bratezo.yilingdoctor.base.util.Environment;

import java.util.Calendar;
import java.util.Locale;

/**
 * 日期选择器
 */
public final class DateSelectDialog extends CustomDialog
{
    private static final String TAG = DateSelectDialog.class.getSimpleName();

    /**
     * Called only from the right button, with month as the picker shows it: 1 to 12, not
     * Calendar's zero-based month.
     */
    public interface OnResult
    {
        void onResult(int year, int month, int day);
    }

    public DateSelectDialog(Activity activity, OnResult onResult)
    {
        this(activity, null, onResult);
    }
    
    /**
     * A null or empty message hides the title; the -1 tells the full constructor to use the
     * current time.
     */
    public DateSelectDialog(Activity activity, String message, OnResult onResult)
    {
        this(activity, message, -1, onResult);
    }

    /**
     * 构造函数
     * @param activity 上下文
     * @param message 提示栏的消息文字
     * @param timeInMillis 默认日期
     * @param onResult 回调
     */
    public DateSelectDialog(Activity activity, String message, long timeInMillis, final OnResult onResult)
    {
        super(activity, 0);
        
        // RoundRectShape reads these eight values as x/y radius pairs for the four corners, so
        // every corner is rounded by 10 pixels.
        float[] roundRectDiameters = { 10, 10, 10, 10, 10, 10, 10, 10 };
        ShapeDrawable drawable = new ShapeDrawable(new RoundRectShape(roundRectDiameters, null, null));
        drawable.getPaint().setColor(Color.WHITE);//背景色
        // A 1080-pixel-wide screen gives a width of 1080 * 9 / 10 = 972.
        drawable.setIntrinsicWidth(Environment.getInstance().getScreenWidth() * 9 / 10); //宽度
        
        setContentView(R.layout.date_select_dialog);
        final View root = findViewById(R.id.date_select_dialog_root);
        root.setBackgroundDrawable(drawable);

        TextView messageView = (TextView) findViewById(R.id.date_select_dialog_title);
        if (TextUtils.isEmpty(message))
        {
            // INVISIBLE, not GONE, so the title's space stays in the layout.
            messageView.setVisibility(View.INVISIBLE);
        }
        else
        {
            messageView.setText(message);
        }
        
        final NumberPicker yearNumberPicker = (NumberPicker) findViewById(R.id.date_select_dialog_year);
        final NumberPicker monthNumberPicker = (NumberPicker) findViewById(R.id.date_select_dialog_month);
        final NumberPicker dayNumberPicker = (NumberPicker) findViewById(R.id.date_select_dialog_day);
        
        // -1 is the sentinel from the shorter constructors meaning "now".
        if (timeInMillis == -1)
        {
            timeInMillis = System.currentTimeMillis();
        }
        
        final Calendar calendar = Calendar.getInstance(Locale.getDefault());
        calendar.setTimeInMillis(timeInMillis);
        int tempYear = calendar.get(Calendar.YEAR);
        
        //年合法范围：1800至3000
        final int yearMin = 1800;
        final int yearMax = 3000;
        // A year outside the range, say 3100, becomes 1800. Month and day still come from the
        // calendar.
        if (tempYear < yearMin || tempYear > yearMax)
        {
            tempYear = yearMin;
        }
        
        final int year = tempYear;
        // Calendar.MONTH is zero-based, so January is 0 here.
        final int month = calendar.get(Calendar.MONTH);
        final int day = calendar.get(Calendar.DAY_OF_MONTH);
        
        yearNumberPicker.setMinValue(yearMin);
        yearNumberPicker.setMaxValue(yearMax);
        yearNumberPicker.setValue(year);
        yearNumberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // Displayed strings are indexed by value minus min, so value 1900 shows entry 100, "1900
        // 年".
        yearNumberPicker.setDisplayedValues(getDisplayedValues(yearMin, yearMax, "年"));
        yearNumberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener()
        {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal)
            {
                DebugLog.d(TAG, "onValueChange() oldVal = " + oldVal + ", newVal = " + newVal);
                updateDayRange(yearNumberPicker, monthNumberPicker, dayNumberPicker);
            }
        });
        yearNumberPicker.setOnScrollListener(new NumberPicker.OnScrollListener()
        {
            @Override
            public void onScrollStateChange(NumberPicker picker, int scrollState)
            {
                DebugLog.d(TAG, "onScrollStateChange() scrollState = " + scrollState);
            }
        });
        
        monthNumberPicker.setMinValue(1);
        monthNumberPicker.setMaxValue(12);
        // Shift the zero-based Calendar month to the picker's 1–12 range.
        monthNumberPicker.setValue(month + 1);
        monthNumberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        monthNumberPicker.setDisplayedValues(getDisplayedValues(1, 12, "月"));
        monthNumberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener()
        {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal)
            {
                updateDayRange(yearNumberPicker, monthNumberPicker, dayNumberPicker);
            }
        });
        
        dayNumberPicker.setMinValue(1);
        // Starting at 31 lets setValue(day) accept any day before the range is narrowed below.
        dayNumberPicker.setMaxValue(31);
        dayNumberPicker.setValue(day);
        dayNumberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        dayNumberPicker.setDisplayedValues(getDisplayedValues(1, 31, "日"));
        // Listeners fire only on user changes, so the initial month length must be applied here.
        updateDayRange(yearNumberPicker, monthNumberPicker, dayNumberPicker);
        
        findViewById(R.id.date_select_dialog_left_btn).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismiss();
            }
        });
        
        findViewById(R.id.date_select_dialog_right_btn).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Values are read after dismiss; the pickers still hold them.
                dismiss();
                if (onResult != null)
                {
                    onResult.onResult(yearNumberPicker.getValue(), monthNumberPicker.getValue(), dayNumberPicker.getValue());
                }
            }
        });
        
        setCancelable(true);// 可以用“返回键”取消
        setCanceledOnTouchOutside(true);// 点击Dialog外部消失
    }

    /**
     * Uses the first of the chosen month to ask Calendar for that month's length. For example,
     * year 1900 and picker month 2 give Calendar month 1, and since 1900 is not a leap year the
     * maximum is 28. NumberPicker.setMaxValue lowers the current value when it is above the new
     * maximum, so a selected 31 drops to 28.
     */
    private static void updateDayRange(NumberPicker yearPicker, NumberPicker monthPicker, NumberPicker dayPicker)
    {
        Calendar c = Calendar.getInstance(Locale.getDefault());
        // Clearing drops the time-of-day fields taken from now, so only the set year, month and
        // day matter.
        c.clear();
        c.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
        dayPicker.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    /**
     * Builds one label per value from start to end. For example, 1 to 12 with "月" gives 12
     * strings, "1 月" through "12 月", stored at index i - start.
     */
    private String[] getDisplayedValues(int start, int end, String postfix)
    {
        String[] displayedValues = new String[end - start + 1];
        for (int i = start; i <= end; i++)
        {
            displayedValues[i - start] = i + " " + postfix;
        }
        return displayedValues;
    }
}
