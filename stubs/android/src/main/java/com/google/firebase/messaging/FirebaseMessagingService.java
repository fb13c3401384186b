/*
 * Stand-in for Firebase Cloud Messaging's FirebaseMessagingService: the service the app extends to
 * receive new tokens and pushes. Without the push service nothing calls it.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onNewToken(String token) {
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
