package com.bratezo.patient.launch;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.bratezo.backend.BackendServer;
import com.bratezo.patient.R;
import com.bratezo.patient.business.login.LoginActivity;
import com.bratezo.patient.business.register.RegisterActivity;
import com.bratezo.yilingdoctor.business.common.API;
import com.google.gson.JsonObject;
import com.zalvomex.im.UCFIMService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * The backend stand-in for tests and the launcher: started once on a free port of 127.0.0.1, and the app's
 * host setting pointed at it before any request class reads it (ApiConstant and BaseRequest copy it when
 * they load). Also waits for the app's HTTP callbacks, which arrive on the main looper.
 */
public final class Backend {
    private Backend() {}

    public static synchronized BackendServer server() {
        BackendServer server = BackendServer.current();
        if (server == null) {
            try {
                server = BackendServer.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty(API.KEY_HOST_URL, server.baseUrl());
        }
        bindImService();
        return server;
    }

    private static Application boundApp;

    /**
     * Robolectric hands bindService a null binder unless told which one to give; give the app's IM
     * service (UCFIMEngine binds it when Main logs in), created on first use as a device would.
     */
    private static void bindImService() {
        Application app = RuntimeEnvironment.getApplication();
        if (app == boundApp) {
            return;
        }
        boundApp = app;
        Intent intent = new Intent(app, UCFIMService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, UCFIMService.class), new Binder() {
            private IBinder service;

            @Override
            public IInterface queryLocalInterface(String descriptor) {
                if (service == null) {
                    service = Robolectric.buildService(UCFIMService.class, intent).create().get().onBind(intent);
                }
                return service.queryLocalInterface(descriptor);
            }
        });
    }

    /** Runs the main looper until the condition holds (30 s at most). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * A new patient registered through the app's register screen as a person does it (the SMS code read
     * where the server sends it; a woman, the birthday picked on the 1st of this month in 1990); returns its row.
     */
    public static JsonObject register(String password) {
        server();
        String phone = String.format("13%09d", System.nanoTime() % 1000000000L);
        String account = "u" + Long.toString(System.nanoTime(), 36);
        RegisterActivity screen = Robolectric.buildActivity(RegisterActivity.class).setup().visible().get();
        int[] fields = {R.id.register_userName, R.id.register_accountNum, R.id.register_phone, R.id.register_pwd, R.id.register_okPwd};
        String[] texts = {"王五", account, phone, password, password};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) screen.findViewById(fields[i])).setText(texts[i]);
        }
        Screens.tap(screen.findViewById(R.id.register_female));
        Screens.tap(screen.findViewById(R.id.register_sendCode));
        await(() -> server().store().code(phone, "2") != null);
        ((EditText) screen.findViewById(R.id.register_code)).setText(server().store().code(phone, "2"));
        Screens.tap(screen.findViewById(R.id.register_birthday));
        Dialog date = ShadowDialog.getLatestDialog();
        ((NumberPicker) date.findViewById(R.id.date_select_dialog_year)).setValue(1990);
        ((NumberPicker) date.findViewById(R.id.date_select_dialog_day)).setValue(1);
        Screens.tap(date.findViewById(R.id.date_select_dialog_right_btn));
        Screens.tap(screen.findViewById(R.id.register_okXieyi));
        Screens.tap(screen.findViewById(R.id.register_register));
        await(screen::isFinishing);
        return server().store().table("patients").stream()
                .filter(p -> account.equals(p.get("loginname").getAsString())).findFirst().get();
    }

    /** Logs in through the app's login screen; returns the screen (finished or not). */
    public static LoginActivity logIn(String loginName, String password) {
        server();
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        ((EditText) login.findViewById(R.id.login_userName)).setText(loginName);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        Screens.tap(login.findViewById(R.id.login_login));
        await(() -> !LoginActivity.getToken().isEmpty() && shadowOf(login).getNextStartedActivity() != null);
        return login;
    }
}
