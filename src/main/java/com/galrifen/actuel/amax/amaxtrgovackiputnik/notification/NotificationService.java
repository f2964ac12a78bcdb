/*
 * Started service that keeps the CPU awake with a partial wake lock while it subscribes this
 * device to the "news" topic, then stops itself. Each start goes through handleIntent: it takes
 * the lock and stops at once if background data is off. Otherwise it runs PollTask, whose
 * onPostExecute calls stopSelf. onDestroy then releases the lock.
 */
package com.galrifen.actuel.amax.amaxtrgovackiputnik.notification;

import android.app.Service;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.IBinder;
import android.os.PowerManager;

import com.google.firebase.messaging.FirebaseMessaging;

public class NotificationService extends Service {

    private static final String TAG = "NotificationService_tag";
    private PowerManager.WakeLock mWakeLock;
    private void handleIntent(Intent intent) {
        // obtain the wake lock
        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        // Releasing a lock left from an earlier start keeps repeated starts from holding more than
        // one lock.
        if (mWakeLock != null) mWakeLock.release();
        mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);
        mWakeLock.acquire();

        // check the global background data setting
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        if (!cm.getBackgroundDataSetting()) {
            stopSelf();
            return;
        }


        // do the actual work, in a separate thread
        new PollTask().execute();
    }

    private class PollTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            // subscribe to the "news" topic
            FirebaseMessaging.getInstance().subscribeToTopic("news");
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Stop the service, to allow the CPU to sleep
            stopSelf();
        }
    }


    @Override
    public void onStart(Intent intent, int startId) {
        handleIntent(intent);
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handleIntent(intent);

        // START_NOT_STICKY: if the process is killed, the system does not recreate the service
        // until something starts it again.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;  // not using binding
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mWakeLock.release();
    }
}
