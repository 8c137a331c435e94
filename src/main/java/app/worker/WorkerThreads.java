/*
 * Starts one background-priority HandlerThread when the class first loads and keeps it, next to a
 * Handler slot, in static volatile fields.
 */
package app.worker;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

public final class WorkerThreads {
    public static int timeoutMillis = 3000;
    public static volatile HandlerThread workerThread;
    public static volatile Handler handler;

    static {
        workerThread = new HandlerThread("", Process.THREAD_PRIORITY_BACKGROUND);

        workerThread.start();    
    }
}
