/*
 * Delivers pushes to the app's messaging service and checks what they change. push builds the
 * service with Robolectric and calls onMessageReceived on a separate thread, then joins it and
 * runs settle, so the checks see the results on the main thread. The line and weight travel as the
 * linija and tezina data keys; the gcm.n. keys add a notification body. Tests cover an open
 * product list updating its line weight, a data-only push while the server is down, bad values
 * ending in a sticky weightEvent of zeros, and NotificationService's topic subscription and wake
 * locks.
 */
package com.galrifen.actuel.amax.amaxtrgovackiputnik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.PowerManager;

import com.galrifen.actuel.amax.amaxtrgovackiputnik.notification.MyFirebaseMessagingService;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.notification.NotificationService;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.RemoteMessage;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

/** J11: a push brings a line's weight to an open product list and shows a notification. */
public class PushTest extends AppTest {

    /** Delivers a push as the push service does: off the main thread. */
    static void push(Bundle data) throws InterruptedException {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        // Joining before settle makes sure the handler has returned before queued work runs.
        Thread t = new Thread(() -> service.onMessageReceived(new RemoteMessage(data)));
        t.start();
        t.join();
        settle();
    }

    @Test
    public void pushReloadsTheLineWeightAndNotifies() throws Exception {
        MainActivity activity = openSale("petar", "petar123", "sunce", 0, 0);
        // The shown weight starts at 0.0 for this customer's line.
        assertEquals("Ukupna tezina server: 0.0", text(screen(activity).getView(), R.id.txtMaxTezina));

        // another rep's order of 10 loaves on the same line today
        MainActivity other = openSale("petar", "petar123", "sunce", 0, 0);
        add(products(other), 0, "10");
        // The footer with the send button is row 2 for one product.
        row(CartTest.openCart(other), 2).findViewById(R.id.btnSend).performClick();
        settle();

        Bundle data = new Bundle();
        data.putString("linija", "1");
        data.putString("tezina", "5");
        // These gcm.n. keys are the messaging library's notification fields, so the message
        // carries a notification whose body is this text.
        data.putString("gcm.n.e", "1");
        data.putString("gcm.n.body", "Nova tezina na liniji");
        push(data);

        // The first screen, still open, shows 5.0 after the push.
        assertEquals("Ukupna tezina server: 5.0", text(screen(activity).getView(), R.id.txtMaxTezina));
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals(activity.getString(R.string.app_name), shadowOf(n).getContentTitle());
        assertEquals("Nova tezina na liniji", shadowOf(n).getContentText());
        assertEquals(R.drawable.amaks_logo, n.getSmallIcon().getResId());
    }

    @Test
    public void dataOnlyPushWhileTheServerIsGone() throws Exception {
        MainActivity activity = openSale("petar", "petar123", "sunce", 0, 0);
        // The server is down before the push. The push has no notification keys, yet a
        // notification titled with the app name is still posted, and the app reports the server
        // gone.
        server.stop();
        Bundle data = new Bundle();
        data.putString("linija", "1");
        data.putString("tezina", "5");
        push(data);

        ChecksTest.assertServerGone();
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(activity.getString(R.string.app_name), shadowOf(shadowOf(nm).getAllNotifications().get(0)).getContentTitle());
    }

    @Test
    public void badLineAndWeightFallBackToZero() throws Exception {
        Bundle data = new Bundle();
        // "x" is not a line number and no weight is sent, so both fall back to zero in the sticky
        // event, read without any screen open.
        data.putString("linija", "x");
        data.putString("gcm.n.e", "1");
        data.putString("gcm.n.body", "?");
        push(data);

        weightEvent event = EventBus.getDefault().getStickyEvent(weightEvent.class);
        assertEquals(0, event.getLinija());
        assertEquals(0f, event.getTezina(), 0f);
    }

    @Test
    public void notificationServiceSubscribesToNews() {
        // What the library's FirebaseInitProvider does when the app's process starts.
        if (FirebaseApp.getApps(RuntimeEnvironment.getApplication()).isEmpty()) {
            FirebaseApp.initializeApp(RuntimeEnvironment.getApplication());
        }
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setBackgroundDataSetting(true);
        // create then a first start with start id 1; the wake lock it takes is read from the
        // private mWakeLock field.
        ServiceController<NotificationService> controller = Robolectric.buildService(NotificationService.class).create().startCommand(0, 1);
        PowerManager.WakeLock first = ReflectionHelpers.getField(controller.get(), "mWakeLock");
        // started again before the first start's work has ended
        controller.startCommand(0, 2);
        settle();

        // The service stops itself once the work has run.
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        controller.destroy();
        // After destroy neither the first start's lock nor the current one is still held.
        assertFalse(first.isHeld());
        assertFalse(((PowerManager.WakeLock) ReflectionHelpers.getField(controller.get(), "mWakeLock")).isHeld());
        // offline, the subscription waits in the messaging library's queue
        SharedPreferences topics = RuntimeEnvironment.getApplication().getSharedPreferences("com.google.android.gms.appid", 0);
        // waitFor polls, as the library writes the queued operation in its own time.
        waitFor(() -> topics.getString("topic_operation_queue", "").contains("S!news"));
    }
}
