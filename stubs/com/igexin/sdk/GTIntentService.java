// Stand-in for the Getui push SDK's com.igexin.sdk.GTIntentService (not served by any registry): the
// app's receiver of push events. PushManager calls it on the main thread with the client id and with
// each message delivered.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.sdk.message.GTTransmitMessage;

public abstract class GTIntentService extends Service {

    /** The id push messages for this install are addressed to. */
    public abstract void onReceiveClientId(Context context, String clientid);

    /** A pass-through message; its content is getPayload(). */
    public abstract void onReceiveMessageData(Context context, GTTransmitMessage msg);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
