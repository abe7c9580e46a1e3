/*
 * Static screen helpers: dp-to-pixel conversion, summing the full height of list and grid adapters
 * so they can be sized inside a scrolling parent, hiding the soft keyboard, and checking whether
 * an activity or this app's process is in front.
 */
package com.bratezo.yilingdoctor.base.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.List;

/**
 * 界面工具
 */
public final class UIUtil {

    private UIUtil() {
    }

    public static int dip2px(Context context, double dipValue) {
        // Adding 0.5 before the int cast rounds to nearest for positive values: 3 dp at density
        // 1.5 gives 4.5 + 0.5 = 5.0, cast to 5.
        return (int) (dipValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, int dp) {
        return dip2px(context, dp);
    }

    /**
     * Height of all rows plus dividers, for a list shown inside a scroll view.
     */
    public static int getTotalHeightofListView(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return 0;
        }
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // getView is called with no convertView, so each row is created fresh just for
            // measuring and is never added to the list.
            View item = adapter.getView(i, null, listView);
            // UNSPECIFIED in both directions measures each row at its natural size, ignoring the
            // list's actual width.
            item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += item.getMeasuredHeight();
        }
        // Dividers lie only between rows: 3 rows of 40 px with a 2 px divider give 120 + 2 × 2 =
        // 124, and an empty adapter gives 0.
        return totalHeight + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
    }

    /**
     * Height of all rows of a grid with numColumns columns, each row as high as its first cell.
     */
    public static int getTotalHeightOfGridView(GridView gridView, int numColumns) {
        ListAdapter adapter = gridView.getAdapter();
        if (adapter == null) {
            return 0;
        }
        int totalHeight = 0;
        // Steps one row at a time and measures only the first cell of each row: 7 items in 3
        // columns measure items 0, 3 and 6, giving three rows.
        for (int i = 0; i < adapter.getCount(); i += numColumns) {
            View item = adapter.getView(i, null, gridView);
            item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += item.getMeasuredHeight();
        }
        // No vertical spacing between rows is added to this sum.
        return totalHeight;
    }

    public static void hideSoftInput(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 hides the keyboard however it was shown; the view only supplies the window token.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * @return whether the top activity of this app's task is an instance of clazz
     */
    public static boolean isActivityOnForeground(Context context, Class<?> clazz) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the first task returned is examined, and its top activity's class name must equal
        // clazz's name exactly, so a subclass does not match.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty()) {
            return false;
        }
        ComponentName top = tasks.get(0).topActivity;
        return top != null && clazz.getName().equals(top.getClassName());
    }

    public static boolean isAppOnForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // The first process named after the package decides the result; any importance other
            // than IMPORTANCE_FOREGROUND, such as visible, returns false.
            if (process.processName.equals(context.getPackageName())) {
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }
}
