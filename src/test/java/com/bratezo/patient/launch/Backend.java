package com.bratezo.patient.launch;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.widget.EditText;

import com.bratezo.backend.BackendServer;
import com.bratezo.patient.R;
import com.bratezo.patient.business.login.LoginActivity;
import com.bratezo.yilingdoctor.business.common.API;
import com.zalvomex.im.UCFIMService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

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

    /** Runs the main looper until the condition holds (10 s at most). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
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
