/*
 * Holds process-wide static settings and one shared HTTP client that is built lazily. getConfig
 * builds the client on its first call with 10000 ms connect, read and write timeouts, stores it in
 * config and returns that same instance on later calls.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import net.HttpClient;
import netimpl.DefaultHttpClient;

public final class AdConfigHolder {

    public static Context appContext;

    public static String tag;

    /**
     * Stays null until getConfig runs, so code that reads the field directly can see null.
     */
    public static HttpClient config = null;
    public static boolean debug;
    public static int minVersion = 1;

    public static HttpClient getConfig() {
        if (config == null) {
            HttpClient.Builder builder = new HttpClient.Builder(0);
            TimeUnit unit = TimeUnit.MILLISECONDS;
            builder.connectTimeout = 10000L;
            builder.connectTimeoutUnit = unit;
            builder.readTimeout = 10000L;
            builder.readTimeoutUnit = unit;
            builder.writeTimeout = 10000L;
            builder.writeTimeoutUnit = unit;
            config = new DefaultHttpClient(builder);
        }
        return config;
    }
}
