// Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging, not served). Without a Firebase
// project there is no token: getToken() fails; new tokens reach the app through its FirebaseMessagingService.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class FirebaseMessaging {
    private static FirebaseMessaging instance;

    private FirebaseMessaging() {}

    public static synchronized FirebaseMessaging getInstance(Object firebaseApp) {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    public Task<String> getToken() {
        // Always fails; real Firebase returns the device's registration token.
        return Tasks.forException(new IllegalStateException("Firebase is not configured"));
    }

    /** The blocking token fetch (obfuscated name) that getToken's task runs; it fails the same way. */
    public String a() throws java.io.IOException {
        throw new java.io.IOException("Firebase is not configured");
    }
}
