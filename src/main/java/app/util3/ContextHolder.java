package app.util3;

import android.content.Context;

public final class ContextHolder {
    public static Context appContext;
}
