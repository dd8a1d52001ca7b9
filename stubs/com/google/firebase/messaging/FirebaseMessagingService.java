// Stand-in for Firebase Cloud Messaging's service (Google's push service is not rebuilt): a plain Service;
// a push reaches onMessageReceived when a RemoteMessage is delivered to it.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }
}
