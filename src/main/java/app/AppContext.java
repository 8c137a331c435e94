/*
 * Keeps one Context in a public static field that code anywhere in the process may read or
 * replace.
 */
package app;

import android.content.Context;

public final class AppContext {
    public static Context appContext;
}
