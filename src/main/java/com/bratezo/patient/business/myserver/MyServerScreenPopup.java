/*
 * Drop-down filter menu for the service list. Each option posts MY_SERVER_SCREEN_CALLBACK with a
 * type string and closes the menu, and MyServerFragment reloads its list with that string as the
 * filter. show toggles the menu under an anchor view.
 */
package com.bratezo.patient.business.myserver;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.bratezo.patient.R;
import com.bratezo.patient.framwork.eventbus.EventBusManager;
import com.bratezo.patient.framwork.eventbus.EventType;

/**
 * 我的服务
 * 筛选
 * PopupWindow
 */
public class MyServerScreenPopup extends PopupWindow {
    public MyServerScreenPopup(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.popup_my_server_screen, null);
        setContentView(view);
        setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // Focusable, outside-touchable and given a transparent background drawable, so a tap
        // outside the menu or the back key closes it.
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        setBackgroundDrawable(new ColorDrawable(0));

        LinearLayout container = (LinearLayout) view.findViewById(R.id.popup_container);
        // Only even child positions 0 to 12 get listeners, so the layout must keep its option
        // views at exactly those positions or a listener lands on the wrong view.
        container.getChildAt(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first option posts an empty string rather than a type code.
                EventBusManager.getInstance().post(EventType.MY_SERVER_SCREEN_CALLBACK, "");
                dismiss();
            }
        });
        // The option order differs from the code order: positions 2, 4, 6, 8, 10 and 12 post "0",
        // "2", "3", "4", "1" and "5".
        container.getChildAt(2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBusManager.getInstance().post(EventType.MY_SERVER_SCREEN_CALLBACK, "0");
                dismiss();
            }
        });
        container.getChildAt(4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBusManager.getInstance().post(EventType.MY_SERVER_SCREEN_CALLBACK, "2");
                dismiss();
            }
        });
        container.getChildAt(6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBusManager.getInstance().post(EventType.MY_SERVER_SCREEN_CALLBACK, "3");
                dismiss();
            }
        });
        container.getChildAt(8).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBusManager.getInstance().post(EventType.MY_SERVER_SCREEN_CALLBACK, "4");
                dismiss();
            }
        });
        container.getChildAt(10).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBusManager.getInstance().post(EventType.MY_SERVER_SCREEN_CALLBACK, "1");
                dismiss();
            }
        });
        container.getChildAt(12).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBusManager.getInstance().post(EventType.MY_SERVER_SCREEN_CALLBACK, "5");
                dismiss();
            }
        });


    }

    /**
     * Tapping the anchor while the menu is open closes it instead of showing it again.
     */
    public void show(View anchor) {
        if (isShowing()) {
            dismiss();
        } else {
            showAsDropDown(anchor, 0, 0);
        }
    }
}
