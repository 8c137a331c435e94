// Stand-in for the R8-merged holder of the default FirebaseApp in the closed SDK (Firebase is not served): it hands
// out the default app's name, which the FirebaseMessaging stand-in accepts in place of the app.
package firebase;

public final class FirebaseAppHolder {
    private FirebaseAppHolder() {}

    public static Object getApp() {
        return "[DEFAULT]";
    }
}
