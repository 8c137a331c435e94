// Stand-in for SafeDK's logger (com.safedk:SafeDK, not served): the calls its bytecode instrumentation left in the app's
// activity starts. It writes the line to logcat and does nothing else.
package com.safedk.android.utils;

import android.util.Log;

public final class Logger {
    private Logger() {}

    public static void d(String message) {
        Log.d("SafeDK", message);
    }
}
