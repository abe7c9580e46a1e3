/*
 * Handles push SDK callbacks. The client id is logged and posted on the event bus as CLIENTID,
 * with the id as payload. A message's payload bytes are decoded as UTF-8 and parsed into Message
 * by JsonUtils. A null payload or a failed parse is dropped without notice. Otherwise
 * showNotification posts a notification, and tapping it opens MainActivity carrying the message.
 */
package com.bratezo.patient.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.util.Log;

import com.bratezo.patient.R;
import com.bratezo.patient.business.main.MainActivity;
import com.bratezo.patient.framwork.eventbus.EventBusManager;
import com.bratezo.patient.framwork.eventbus.EventType;
import com.bratezo.patient.framwork.utils.JsonUtils;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTTransmitMessage;

import java.nio.charset.Charset;

/**
 * Receives the push events: the client id goes out as the CLIENTID event (MainActivity sends it to
 * the server); a message (JSON of Message) becomes a notification that opens MainActivity with the
 * extras "isFromNotification" and "message".
 */
public class PushIntentService extends GTIntentService {

    private static final String TAG = "PushIntentService";
    /**
     * The same id creates the channel on Android 8+ and addresses the builder, so the two must
     * match or the notification has no channel.
     */
    private static final String CHANNEL_ID = "push";

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        Log.d(TAG, "clientid = " + clientid);
        EventBusManager.getInstance().post(EventType.CLIENTID, clientid);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        byte[] payload = msg.getPayload();
        if (payload == null) {
            return;
        }
        Message message = JsonUtils.parseObject(new String(payload, Charset.forName("UTF-8")), Message.class);
        if (message == null) {
            return;
        }
        showNotification(context, message);
    }

    private void showNotification(Context context, Message message) {
        Intent intent = new Intent(context, MainActivity.class);
        // NEW_TASK is needed because the start comes from a service context. SINGLE_TOP reuses
        // MainActivity when it is already on top, so the intent arrives through onNewIntent
        // instead of opening a second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("isFromNotification", true);
        intent.putExtra("message", message);
        // Masking with 0x7fffffff clears the sign bit, giving a non-negative id from the low 31
        // bits of the current millis. The id also serves as the request code, so each notification
        // keeps its own PendingIntent and message extra instead of FLAG_UPDATE_CURRENT overwriting
        // an earlier one's extras. Two messages in the same millisecond share an id, and the
        // second replaces the first.
        int id = (int) (System.currentTimeMillis() & 0x7fffffff);
        // FLAG_IMMUTABLE fixes the extras at creation; Android 12 and later require every
        // PendingIntent to declare its mutability.
        PendingIntent contentIntent = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // Channels exist only from API 26. Creating one with an id that already exists does not
        // add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "消息通知",
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setAutoCancel(true)
                .setContentIntent(contentIntent)
                .setContentTitle(message.getTitle())
                .setContentText(message.getContent())
                .setSmallIcon(R.drawable.ic_launcher);
        // Posting under the same id as the request code pairs each notification with its own
        // PendingIntent.
        NotificationManagerCompat.from(context).notify(id, builder.build());
    }
}
