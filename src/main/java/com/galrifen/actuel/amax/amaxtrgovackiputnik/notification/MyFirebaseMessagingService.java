/*
 * Handles Firebase Cloud Messaging callbacks: a refreshed token is only logged, and each incoming
 * message becomes a weightEvent and a system notification. The message's data map is wrapped in a
 * JSONObject, and its "linija" and "tezina" entries are parsed with 0 as the fallback. The event
 * is posted sticky on the default EventBus, so a subscriber that registers later still receives
 * the latest reading. A notification then goes out on the "news" channel under one fixed id, so
 * each new message replaces the one still showing.
 */
package com.galrifen.actuel.amax.amaxtrgovackiputnik.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.R;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.weightEvent;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private LocalBroadcastManager broadcaster;


    /**
     * The token is written to the log only; nothing here stores it or sends it anywhere.
     */
    @Override
    public void onNewToken(String s) {
        Log.e("NEW_TOKEN", s);
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        Map<String, String> map = message.getData();
        // In the JSONObject, get() throws for a missing key, which the catch blocks below turn
        // into default values.
        JSONObject obj = new JSONObject(map);
        Log.e("JSON_OBJECT",obj.toString());


        // Vibration pattern in milliseconds: wait 0, vibrate 1000, pause 500, vibrate 1000.
        long[] vibrate = new long[] {0, 1000,500,1000};
        // weight reading for a line, broadcast to subscribers
        weightEvent t=new weightEvent();
        try{
            // Example: a data value "3" gives linija 3, while a missing key or "x" throws and
            // leaves 0.
            t.setLinija(Integer.parseInt(obj.get("linija").toString()));
        }
        catch(Exception ex){
            t.setLinija(0);
        }

        try{
            // Example: "12.5" becomes 12.5f, and anything unparsable becomes 0.0f, so subscribers
            // cannot tell a zero reading from a bad value.
            t.setTezina(Float.parseFloat(obj.get("tezina").toString()));
        }
        catch(Exception ex){
            t.setTezina(0.0f);
        }

        // EventBus keeps only the most recent sticky event per type, so each message overwrites
        // the previous weightEvent.
        EventBus.getDefault().postSticky(t);

        final NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O. Creating one whose id already exists does not reset
        // settings the user has changed, so repeating this on every message leaves them as they
        // are.
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            NotificationChannel channel = new NotificationChannel("news", "Your Notifications", NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription("");
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.setVibrationPattern(vibrate);
            channel.enableVibration(true);
            notificationManager.createNotificationChannel(channel);
        }

        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean canBypass = notificationManager.getNotificationChannel("news").canBypassDnd();

        }

        NotificationCompat.Builder mNotificationBuilder;

        // Before Android O the channel id has no effect, and DEFAULT_ALL supplies the sound,
        // vibration and lights.
        mNotificationBuilder = new NotificationCompat.Builder(this, "news");

        // The text comes from the notification payload. A data-only message has none, so the text
        // is null and only the title shows.
        mNotificationBuilder.setAutoCancel(true)
                .setColor(ContextCompat.getColor(this, R.color.colorAccent))
                .setContentTitle(getString(R.string.app_name))
                .setContentText(message.getNotification() != null ? message.getNotification().getBody() : null)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.amaks_logo)
                .setAutoCancel(true);


        notificationManager.notify(1000, mNotificationBuilder.build());
    }
}
