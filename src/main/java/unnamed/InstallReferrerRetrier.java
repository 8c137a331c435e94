/*
 * Abstract holder of an attempt counter, a limit of 100 and a no-op listener, with a helper that
 * writes timestamped, name-tagged debug logs.
 */
package unnamed;

import android.util.Log;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class InstallReferrerRetrier {
    public int attempts = 0;
    public final String retrierName = "installReferrer";
    public final String logTag = "TR@CK_Attribution";
    public final Listener listener;
    public final int maxRetries = 100;

    public InstallReferrerRetrier() {
        this.listener = new NoOpListener();
        log("Retrier '" + retrierName + "' created");
    }

    /**
     * Prefixes the message with a bracketed local timestamp that includes milliseconds and zone
     * offset, then "(installReferrer)". A new SimpleDateFormat is made on each call, so no
     * formatter instance is shared between threads.
     */
    public final void log(String message) {
        // add time
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSZ", Locale.US);
        String time = "[" + dateFormat.format(new Date()) + "] ";
        // add retrier name
        message = time + "(" + retrierName + ") " + message;
        Log.d(logTag, message);
    }

    public interface Listener {

    }

    public static final class NoOpListener implements Listener { }
}
