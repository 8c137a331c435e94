// Stand-in for AppMetrica Push's Firebase bridge (not served): the push token and the messages the app's Firebase
// service passes on. It keeps the last token and the number of messages handled; nothing is sent anywhere.
package com.yandex.metrica.push.firebase;

import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;

public class MetricaMessagingService {
    private static String lastToken;
    private static int processedPushes;

    public void processToken(Context context, String token) {
        synchronized (MetricaMessagingService.class) {
            lastToken = token;
        }
    }

    public void processPush(Context context, RemoteMessage message) {
        synchronized (MetricaMessagingService.class) {
            processedPushes++;
        }
    }
}
