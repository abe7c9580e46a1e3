package com.bratezo.yilingdoctor.yianguan;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratezo.patient.launch.Backend;
import com.bratezo.patient.launch.Screens;
import com.bratezo.yilingdoctor.account.entity.UserInfo;
import com.bratezo.yilingdoctor.business.common.API;
import com.bratezo.yilingdoctor.manager.UserInfoManager;
import com.bratezo.yilingdoctor.framework.ui.BaseActivity;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the 医案馆 tests: the doctor's log-in, header buttons, dialog buttons, results. */
final class Yian {
    private Yian() {
    }

    static void logInDoctor() {
        Backend.logIn("doctor1", "123456");
    }

    /** The doctor's profile as the workbench's personal page keeps it (uploads name files after the login name). */
    static void keepProfile() {
        UserInfo me = new UserInfo();
        me.setLoginName("doctor1");
        UserInfoManager.getInstance().saveUserInfoToFile(me);
        UserInfoManager.getInstance().getUserInfoFromFile();
    }

    /** Rows of a list, without its header and footer views. */
    static int rows(android.widget.ListView list) {
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The header's right-hand button (added last to the head bar). */
    static View rightButton(BaseActivity activity) {
        ViewGroup head = (ViewGroup) activity.getContentView().getChildAt(0);
        return head.getChildAt(head.getChildCount() - 1);
    }

    static View leftButton(BaseActivity activity) {
        ViewGroup head = (ViewGroup) activity.getContentView().getChildAt(0);
        return head.getChildAt(1);
    }

    /** Clicks the view showing text in the latest dialog. */
    static void clickInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View v = find(dialog.getWindow().getDecorView(), text);
        if (v == null) {
            throw new AssertionError("no " + text + " in dialog");
        }
        Screens.tap(v);
    }

    static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A fresh draft of the logged-in doctor, made through /medicalrecord/init; its id is "yianid". */
    static String newDraft() {
        return newDraftOf(Robolectric.buildActivity(YiAnGuanAddActivity.class).setup().get());
    }

    /** The draft the add screen made on opening. */
    static String newDraftOf(YiAnGuanAddActivity add) {
        Backend.await(() -> !API.getInstance().getSetting().getString("yianid").isEmpty());
        return API.getInstance().getSetting().getString("yianid");
    }

    static JsonObject record(String id) {
        return Backend.server().store().byId("medicalrecords", id);
    }

    /** The first ListView of the screen. */
    static android.widget.ListView list(Activity activity) {
        return first(activity.getWindow().getDecorView());
    }

    private static android.widget.ListView first(View v) {
        if (v instanceof android.widget.ListView) {
            return (android.widget.ListView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                android.widget.ListView found = first(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps row position of the screen's list; returns the screen it started (null if none). */
    static Intent tap(Activity activity, int position) {
        Screens.tapRow(list(activity), position);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Starts an editor with the intent its caller made. */
    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Waits for the editor to finish and hands its result back to the caller. */
    static Intent back(Activity caller, Intent started, Activity editor) {
        Intent data = result(editor);
        shadowOf(caller).receiveResult(started, shadowOf(editor).getResultCode(), data);
        return data;
    }

    /** The screen's result once it has finished. */
    static Intent result(Activity activity) {
        Backend.await(activity::isFinishing);
        return shadowOf(activity).getResultIntent();
    }
}
