/*
 * Fetches the Google advertising id on a background AsyncTask and publishes it in the static
 * advertisingIdInfo, guarded by the class lock. fetch records a start time and runs the task. The
 * background step logs GaidFailed or GaidLoaded events; the main-thread step saves the id through
 * AttributionManager and then notifies InstallTracker. Because loadTask is a single static
 * AsyncTask, it can execute only once per process, and a second fetch throws
 * IllegalStateException.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import org.fentavik.SmartManager;

import analytics.AnalyticsLogger;

public final class AdvertisingIdLoader {
    /**
     * Starts as (null, false); after the task runs, loaded is true even when the id is null.
     */
    public static AdIdResult advertisingIdInfo = new AdIdResult(null, false);
    public static final AsyncTask loadTask;

    public static synchronized void fetch(Context context) {
        // Stores milliseconds taken from System.nanoTime, which is used only to measure elapsed
        // time.
        fetchStartNanos = System.nanoTime() / 1000000;
        loadTask.execute(new Context[]{context});
    }

    /**
     * Returns a copy made under the class lock, so the caller cannot be affected by later
     * replacement of the field.
     */
    public static AdIdResult getAdvertisingIdInfo() {
        synchronized (AdvertisingIdLoader.class) {
            return new AdIdResult(advertisingIdInfo.advertisingId, advertisingIdInfo.loaded);
        }
    }

    public static volatile long fetchStartNanos = -1;

    static {
        loadTask = new AsyncTask() {
            @Override
            public final Object doInBackground(Object[] params) {
                Context context = ((Context[]) params)[0];
                Log.d("TR@CK_AdvId", "Requesting advertising ID...");

                AdvertisingIdClient.Info adInfo = null;
                try {
                    adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                } catch (GooglePlayServicesNotAvailableException |
                         GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                String advertisingId = null;
                try {
                    // If the lookup above failed, adInfo is null and getId throws
                    // NullPointerException, which lands here and logs GaidFailed while the id
                    // stays null.
                    advertisingId = adInfo.getId();
                } catch (Exception e) {
                    e.printStackTrace();
                    AnalyticsLogger.logEvent(context, "GaidFailed",
                            "error", e.getMessage(),
                            "launch", SmartManager.getLaunchNo(context));
                }

                synchronized (AdvertisingIdLoader.class) {
                    advertisingIdInfo =
                            new AdIdResult(advertisingId, true);
                }

                // Elapsed milliseconds since fetch, or -1 if fetch never set the start time.
                long loadTimeMs = fetchStartNanos != -1 ? (System.nanoTime() / 1000000) - fetchStartNanos : -1;
                // Classifies the id as null, empty, the all-zero id ("zero") or normal.
                String gaidType = "null";
                if (advertisingId == null) {
                    gaidType = "null";
                } else if (advertisingId.isEmpty()) {
                    gaidType = "empty";
                } else {
                    gaidType = advertisingId.equals("00000000-0000-0000-0000-000000000000") ? "zero" : "normal";
                }
                AnalyticsLogger.logEvent(context, "GaidLoaded",
                        "gaidType", gaidType,
                        "launch", SmartManager.getLaunchNo(context),
                        "gaidLoadTimeMs", loadTimeMs
                );
                Log.d("TR@CK_AdvId", "Advertising ID loaded after " + loadTimeMs + "ms");

                return context;
            }

            @Override
            public final void onPostExecute(Object context) {
                // Runs on the main thread and receives the context returned by the background
                // step. A failure to save is only logged, and InstallTracker is notified either
                // way.
                Context appContext = (Context) context;
                try {
                    AttributionManager.getInstance(appContext).saveAdvertisingId(appContext);
                } catch (Exception e) {
                    Log.d("TR@CK_AdvId", "Saving advertising ID...");
                }
                InstallTracker.onAdvertisingIdLoaded(appContext);
            }
        };
    }
}
