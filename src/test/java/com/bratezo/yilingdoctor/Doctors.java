package com.bratezo.yilingdoctor;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.bratezo.patient.R;
import com.bratezo.patient.launch.Backend;
import com.bratezo.patient.launch.Screens;
import com.bratezo.yilingdoctor.account.entity.UserInfo;
import com.bratezo.yilingdoctor.index.IndexActivity;
import com.bratezo.yilingdoctor.base.util.Environment;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Test support for the doctor side: a fresh doctor account, its profile loaded, dialog buttons. */
public final class Doctors {
    private static int next;

    private Doctors() {
    }

    /** Adds a doctor like doctor1 under a new id, login name and phone, logs it in; returns its row. */
    public static JsonObject freshDoctor() {
        Backend.server();
        JsonObject row = Backend.server().store().byId("doctors", "d1").deepCopy();
        String n = String.format("%04d", ++next) + (System.nanoTime() % 10000);
        row.addProperty("id", "dt" + n);
        row.addProperty("loginname", "doctor" + n);
        row.addProperty("name", "医生" + n);
        row.addProperty("phone", "137" + String.format("%08d", Long.parseLong(n)));
        Backend.server().store().table("doctors").add(row);
        Backend.logIn("doctor" + n, "123456");
        return row;
    }

    /** Opens the doctor's 我的 page, which saves the profile from the server; returns the host. */
    public static IndexActivity openProfile(String name) {
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        ((ViewPager) index.findViewById(R.id.activity_index_viewPager)).setCurrentItem(2, false);
        Backend.await(() -> {
            UserInfo saved = savedProfile();
            return saved != null && name.equals(saved.getName()) && saved.getPhone() != null;
        });
        return index;
    }

    /** The profile file as saved (read without touching UserInfoManager's cache). */
    public static UserInfo savedProfile() {
        File file = new File(Environment.getInstance().getMyDir() + "/.userinfo");
        try {
            return file.exists() ? new Gson().fromJson(new String(Files.readAllBytes(file.toPath()), "UTF-8"),
                    UserInfo.class) : null;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Clicks the button with this text in the dialog shown last. */
    public static void clickInLatestDialog(String text) {
        Button[] button = new Button[1];
        Backend.await(() -> ShadowDialog.getLatestDialog() != null
                && (button[0] = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text)) != null);
        Screens.tap(button[0]);
    }

    private static Button find(View v, String text) {
        if (v instanceof Button && text.equals(((Button) v).getText().toString())) {
            return (Button) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Button b = find(((ViewGroup) v).getChildAt(i), text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    /** Texts of the visible TextViews under root, with every row of a list drawn from its adapter. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v;
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                collect(list.getAdapter().getView(i, null, list), out);
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
