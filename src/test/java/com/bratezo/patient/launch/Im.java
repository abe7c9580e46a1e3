package com.bratezo.patient.launch;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.support.v4.content.LocalBroadcastManager;

import com.bratezo.patient.business.anychat.util.AnyChatManager;
import com.bratezo.patient.business.imchat.IMController;
import com.google.gson.JsonObject;
import com.zalvomex.imsdk.ImServer;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

/**
 * The patient's IM for the chat, receiver and call tests: the Prosody stand-in (ImServer), a new patient
 * per test registered through the app, logged in through the app's IMController as MainActivity does.
 */
public final class Im {
    private Im() {}

    /**
     * Gives the app's process-wide IM and call singletons back as a newly started app has them (a
     * test is a new app start; the JVM keeps static state from the one before).
     */
    public static void freshProcess() throws Exception {
        IMController old = IMController.getInstance();
        Field receiver = IMController.class.getDeclaredField("receiver");
        receiver.setAccessible(true);
        if (receiver.get(old) != null) {
            LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication())
                    .unregisterReceiver((BroadcastReceiver) receiver.get(old));
        }
        replace(Class.forName(IMController.class.getName() + "$InstanceHolder"), "instance", IMController.class);
        replace(AnyChatManager.class, "instance", AnyChatManager.class);
    }

    private static void replace(Class<?> holder, String field, Class<?> type) throws Exception {
        Constructor<?> constructor = type.getDeclaredConstructor();
        constructor.setAccessible(true);
        Field f = holder.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, constructor.newInstance());
    }

    /** A new patient (newPatient) logged in to IM through IMController too; returns its user id. */
    public static String logInPatient(String appPassword) throws Exception {
        String user = newPatient(appPassword);
        freshProcess();
        logInIm(user, appPassword);
        return user;
    }

    /** Logs the IM account user in through the app's IMController, as MainActivity does. */
    public static void logInIm(String user, String appPassword) {
        Application app = RuntimeEnvironment.getApplication();
        IMController.getInstance().login(app, user, ImServer.imPassword(appPassword));
        Backend.await(() -> IMController.getInstance().isIMConnected());
    }

    /**
     * A new patient registered through the app (Backend.register: the backend makes its IM account, so
     * Prosody is started first) and logged in through the login screen; returns its user id.
     */
    public static String newPatient(String appPassword) throws Exception {
        ImServer.start();
        JsonObject patient = Backend.register(appPassword);
        Backend.logIn(patient.get("loginname").getAsString(), appPassword);
        return patient.get("id").getAsString();
    }

    /** A second user (the doctor) on his own connection. */
    public static ImServer.Peer doctor() throws Exception {
        return new ImServer.Peer(ImServer.newUser("doc", "123456"), "123456");
    }
}
