/*
 * Receives Firebase Cloud Messaging callbacks and hands them on: a new token is saved and passed
 * to Singular and AppMetrica push, and an incoming message goes to AppMetrica push.
 */
package org.fentavik;

import android.content.Context;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.singular.sdk.Singular;
import com.yandex.metrica.push.firebase.MetricaMessagingService;

public class FirebaseMessagingMasterService extends FirebaseMessagingService {
    @Override
    public final void onNewToken(String token) {
        super.onNewToken(token);

        saveFcmToken(this, token);

        MetricaMessagingService metricaMessagingService = new MetricaMessagingService();
        metricaMessagingService.processToken(this, token);
    }

    /**
     * Takes any Context; the "_" preferences and "fcm_token" key are the ones SmartManager.init
     * checks before it requests a token, and apply() writes them asynchronously.
     */
    public static void saveFcmToken(Context context, String token) {
        Log.d("FCM_service", "new FCM token " + token);
        context.getSharedPreferences("_", MODE_PRIVATE).edit().putString("fcm_token", token).apply();
        Singular.setFCMDeviceToken(token);
    }

    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {
        MetricaMessagingService metricaMessagingService = new MetricaMessagingService();
        metricaMessagingService.processPush(this, remoteMessage);
    }
}
