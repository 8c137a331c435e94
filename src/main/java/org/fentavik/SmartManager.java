/*
 * Starts the app's analytics, attribution, advertising and push SDKs from one static entry point,
 * init, and holds process-wide flags that they read. init runs each SDK step in its own try block:
 * a NoClassDefFoundError is reported through reportInitFailure and rethrown, which ends init,
 * while any other exception is reported and the next step still runs. Along the way init bumps a
 * launch counter in the "smart" preferences, creates the AppOpenManager, requests an FCM token
 * only if none is stored, and registers UserFlow for activity callbacks. Callbacks queued in
 * initCallbacks run once MobileAds finishes initializing.
 */
package org.fentavik;

import analytics.AnalyticsLogger;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;
import android.util.Log;

import androidx.annotation.Keep;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import app.AppContext;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.firebase.messaging.FirebaseMessaging;
import com.singular.sdk.Singular;
import com.singular.sdk.SingularConfig;
import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.YandexMetricaConfig;
import com.yandex.metrica.push.YandexMetricaPush;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;

import fcm.FcmTokenListener;

import firebase.FirebaseAppHolder;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import org.fentavik.ads.AppOpenManager;
import org.fentavik.tracking.UserFlow;

import unnamed.AttributionManager;
import unnamed.AdvertisingIdLoader;
import unnamed.InitCallback;
import unnamed.SdkTracker;

public class SmartManager {
    public static boolean trackingEnabled = true;
    public static boolean adsDisabled = false;
    /**
     * When false, init skips MobileAds.initialize, so init never reaches runInitCallbacks; the
     * AppOpenManager is still created.
     */
    public static boolean adMobEnabled = true;
    /**
     * Chooses which of two string resources supplies the AppMetrica key in init, so it must be set
     * before init.
     */
    public static boolean useAlternateKey;
    /**
     * When non-null before init, it becomes the AppMetrica profile ID and the Singular custom user
     * ID.
     */
    public static String userId;

    /**
     * Read by AppOpenManager.onStart; while true, no app open ad is shown or waited for.
     */
    public static boolean skipAppOpenAds;
    public static long timeoutMillis = 3000;

    /**
     * Logs an event named "FentaVik_init_failed_" plus what, e.g. "FentaVik_init_failed_Singular",
     * with the message and stack trace of t. It then flushes AppMetrica's event buffer at once,
     * ignoring any error from the flush, including a missing class.
     */
    public static void reportInitFailure(Context ctx, Throwable t, String what) {
        AnalyticsLogger.logEvent(ctx, "FentaVik_init_failed_" + what, "message", t.getMessage(), "stackTrace", Arrays.toString(t.getStackTrace()));
        try {
            YandexMetrica.sendEventsBuffer();
        } catch (NoClassDefFoundError | Exception ignore) {}
    }

    /**
     * True only while the process lifecycle is exactly CREATED; STARTED or RESUMED, when an
     * activity of the app is in the foreground, give false.
     */
    public static boolean isLifecycleCreated() {
        return ProcessLifecycleOwner.get().getLifecycle().getCurrentState() == Lifecycle.State.CREATED;
    }

    public static boolean debugMode = false;
    public static boolean consentPending;

    public static SdkTracker tracker;
    public static boolean sdkStarted = false;
    public static boolean paused;

    public static final ArrayList<InitCallback> initCallbacks = new ArrayList<>();
    public static volatile boolean initComplete;
    /**
     * Stays -1 until init sets it from System.nanoTime, a monotonic clock, so it compares only
     * with other nanoTime-based milliseconds, not wall-clock time.
     */
    public static volatile long initStartTimeMs = -1;

    // Marks initialization as done and notifies every callback registered so far
    public static void runInitCallbacks() {
        // Set before the callbacks run, so code they trigger already sees initialization as
        // complete.
        initComplete = true;
        // Iterates a copy so that a callback touching initCallbacks cannot break the loop with a
        // ConcurrentModificationException.
        ArrayList<InitCallback> callbacks = new ArrayList<>(initCallbacks);
        for (InitCallback cb : callbacks) {
            cb.onInitialized();
        }
        callbacks.clear();
        initCallbacks.clear();
    }

    /**
     * Reads the counter that init stores; before the first init it returns 1, and afterwards it is
     * the current launch number, e.g. 3 on the third start.
     */
    @Keep
    public static int getLaunchNo(Context ctx) {
        SharedPreferences sp = ctx.getSharedPreferences("smart", 0);
        return sp.getInt("launch", 1);
    }

    /**
     * Expects the Application and should run once at startup; it sets AppContext.appContext and
     * initStartTimeMs before any SDK step, and the steps run in the fixed order below.
     */
    @Keep
    public static void init(Application app) {
        Log.d("TR@CK_App", "Starting FentaVik 83");
        AppContext.appContext = app;
        initStartTimeMs = System.nanoTime() / 1000000L;

        try {
            YandexMetricaConfig yandexMetricaConfig = YandexMetricaConfig.newConfigBuilder(app.getString(useAlternateKey ? 2131952524 : 2131952525)).build();
            YandexMetrica.activate(app.getApplicationContext(), yandexMetricaConfig);
            YandexMetrica.enableActivityAutoTracking(app);
            if (userId != null)
                YandexMetrica.setUserProfileID(userId);
            YandexMetricaPush.init(app.getApplicationContext());
        } catch (NoClassDefFoundError ncde) {
            reportInitFailure(app, ncde, "Metrika_no_class");
            throw ncde;
        } catch (Exception e) {
            reportInitFailure(app, e, "Metrika");
        }

        SharedPreferences sp = app.getSharedPreferences("smart", 0);
        // The stored value defaults to 0, so the first launch stores 1 and the second stores 2;
        // getLaunchNo reads the same key with a default of 1.
        int launch = 1 + sp.getInt("launch", 0);
        sp.edit().putInt("launch", launch).apply();

        // Flushed right away so the start event is sent even if a later step rethrows
        // NoClassDefFoundError and ends init.
        AnalyticsLogger.logEvent(app, "FentaVik_init_started", "launch", launch);
        try {
            YandexMetrica.sendEventsBuffer();
        } catch (NoClassDefFoundError | Exception ignore) {}

        try {
            AdvertisingIdLoader.fetch(app);
        } catch (NoClassDefFoundError ncde) {
            reportInitFailure(app, ncde, "AdvertisingID_no_class");
            throw ncde;
        } catch (Exception e) {
            reportInitFailure(app, e, "AdvertisingID");
        }

        try {
            // Both Singular credentials come from string resources; the custom user ID is added
            // only when userId was set before init.
            SingularConfig config = new SingularConfig(app.getString(2131952332), app.getString(2131952333))
                    .withLoggingEnabled().withLogLevel(3);

            if (userId != null) {
                config = config.withCustomUserId(userId);
            }

            Singular.init(app, config);
            Log.i("TR@CK_App", "[@PAND] Singular has been initialised");
            AnalyticsLogger.logEvent(app, "SingularInit", "withIntent", false );
        } catch (NoClassDefFoundError ncde) {
            reportInitFailure(app, ncde, "Singular_no_class");
            throw ncde;
        } catch (Exception e) {
            reportInitFailure(app, e,"Singular");
        }

        try {
            if (adMobEnabled) {
                // The listener runs after MobileAds finishes, not before init returns: it logs
                // each adapter's state and then runs the queued init callbacks.
                MobileAds.initialize(app, initializationStatus -> {
                    Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
                    for (String adapterClass : statusMap.keySet()) {
                        AdapterStatus status = statusMap.get(adapterClass);
                        Log.d("TR@CK_App", String.format("Adapter name: %s, Description: %s, Latency: %d, State: %s", adapterClass, status.getDescription(), status.getLatency(), status.getInitializationState()));
                    }
                    runInitCallbacks();
                });
            }

            // The manager registers itself for activity and process lifecycle callbacks in its
            // constructor, so no reference is kept here. An ad unit id without a numeric part
            // after '/' makes the constructor throw, which is reported as "AdMob".
            new AppOpenManager(app);
        } catch (NoClassDefFoundError ncde) {
            reportInitFailure(app, ncde, "AdMob_no_class");
            throw ncde;
        } catch (Exception e) {
            reportInitFailure(app, e, "AdMob");
        }

        try {
            FacebookSdk.sdkInitialize(app);
            AppEventsLogger.activateApp(app);
        } catch (NoClassDefFoundError ncde) {
            reportInitFailure(app, ncde, "Facebook_no_class");
            throw ncde;
        } catch (Exception e) {
            reportInitFailure(app, e, "Facebook");
        }

        // The local install is registered before the install check; both steps use one tag for a
        // missing class but report other failures as "PreInstall" and "Attribution".
        try {
            AttributionManager.getInstance(app).registerLocalInstall(app);
        } catch (NoClassDefFoundError ncde) {
            reportInitFailure(app, ncde, "Attribution_no_class");
            throw ncde;
        } catch (Exception e) {
            reportInitFailure(app, e, "PreInstall");
        }
        try {
            AttributionManager.getInstance(app).registerInstallIfNeeded(app);
        } catch (NoClassDefFoundError ncde) {
            reportInitFailure(app, ncde, "Attribution_no_class");
            throw ncde;
        } catch (Exception e) {
            reportInitFailure(app, e, "Attribution");
        }

        // Reads the token that FirebaseMessagingMasterService.saveFcmToken stores; a new token is
        // requested only when none is stored, and FcmTokenListener receives the result.
        final String fcm_token = app.getSharedPreferences("_", Context.MODE_PRIVATE).getString("fcm_token", null);
        if (fcm_token == null) {
            try {
                FirebaseMessaging messaging;
                synchronized (FirebaseMessaging.class) {
                    messaging = FirebaseMessaging.getInstance(FirebaseAppHolder.getApp());
                }
                messaging.getToken()
                        .addOnCompleteListener(new FcmTokenListener(app));
            } catch (Exception e) {
                // The error message goes into the event name, and init continues.
                AnalyticsLogger.logEvent(app, "FCM_GetTokenError: " + e.getMessage());
            }
        }

        try {
            // From here on UserFlow receives the lifecycle callbacks of every activity in the app.
            app.registerActivityLifecycleCallbacks(new UserFlow(app));
        } catch (Exception e) {
            reportInitFailure(app, e, "ActivityLifecycle");
        }

        // Logs the SHA hash of each signing certificate
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                // The "SHA" algorithm name maps to SHA-1, and Base64.DEFAULT output ends with a
                // newline; a missing package or algorithm is skipped silently.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("AppKeyHash", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException ignored) {
        }

        // Created after every SDK step above has run.
        tracker = new SdkTracker(app);

        // Logged only when init reaches its end, that is when no NoClassDefFoundError was
        // rethrown.
        AnalyticsLogger.logEvent(app, "FentaVik_init_completed", "launch", launch);
    }

    /**
     * Turns on AppMetrica location tracking; failures reuse the "Metrika" tags of init, so they
     * appear as init failures.
     */
    @Keep
    public static void onConsentGranted(Context context) {
        try {
            YandexMetrica.setLocationTracking(context, true);
        } catch (NoClassDefFoundError ncde) {
            reportInitFailure(context, ncde, "Metrika_no_class");
            throw ncde;
        } catch (Exception e) {
            reportInitFailure(context, e, "Metrika");
        }
    }
}
