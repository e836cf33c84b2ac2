package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Plain stand-in for Firebase's FirebaseMessagingService (push is a service that commands
 * devices): a start whose intent carries extras delivers them as a RemoteMessage to
 * onMessageReceived on a worker thread, as a pushed message would arrive; a start without extras
 * does nothing.
 */
public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        if (intent == null || intent.getExtras() == null) {
            stopSelf(startId);
        } else {
            new Thread(() -> {
                onMessageReceived(new RemoteMessage(intent.getExtras()));
                stopSelf(startId);
            }).start();
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
