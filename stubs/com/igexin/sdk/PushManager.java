// Stand-in for the Getui push SDK's com.igexin.sdk.PushManager (not served by any registry), with the
// push server's side in the same process. initialize starts the app's push service and gives this
// install a client id (made once, then kept in the app's preferences); once the app's
// GTIntentService is registered it receives the id, and every message sent with sendMessage, on the
// main thread.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.igexin.sdk.message.GTTransmitMessage;

import java.util.UUID;

public class PushManager {

    private static final String PREFS = "getui_stand_in";
    private static final String KEY_CLIENT_ID = "clientid";

    private static PushManager instance;

    private Context appContext;
    private String clientId;
    private Class<? extends GTIntentService> intentServiceClass;

    public static synchronized PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    /** Starts the app's push service and, once the intent service is registered, hands out the client id. */
    public synchronized void initialize(Context context, Class<?> userServiceClass) {
        appContext = context.getApplicationContext();
        SharedPreferences prefs = appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        clientId = prefs.getString(KEY_CLIENT_ID, null);
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_CLIENT_ID, clientId).apply();
        }
        appContext.startService(new Intent(appContext, userServiceClass));
        deliverClientId();
    }

    public synchronized void registerPushIntentService(Context context, Class<? extends GTIntentService> serviceClass) {
        if (appContext == null) {
            appContext = context.getApplicationContext();
        }
        intentServiceClass = serviceClass;
        deliverClientId();
    }

    /**
     * The push server's side: delivers a pass-through message with payload to the registered intent
     * service. Returns false, delivering nothing, before initialize and registerPushIntentService.
     */
    public synchronized boolean sendMessage(byte[] payload) {
        final GTIntentService service = newIntentService();
        if (service == null || clientId == null) {
            return false;
        }
        final Context context = appContext;
        final GTTransmitMessage message = new GTTransmitMessage(payload);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                service.onReceiveMessageData(context, message);
            }
        });
        return true;
    }

    private void deliverClientId() {
        final GTIntentService service = newIntentService();
        if (service == null || clientId == null) {
            return;
        }
        final Context context = appContext;
        final String id = clientId;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                service.onReceiveClientId(context, id);
            }
        });
    }

    private GTIntentService newIntentService() {
        if (intentServiceClass == null) {
            return null;
        }
        try {
            return intentServiceClass.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException("cannot create " + intentServiceClass.getName(), e);
        }
    }
}
