/*
 * Delivers onNotify to registered listeners, but only when called on the Android main thread; any
 * other thread gets an exception before a listener runs.
 */
package app.events

import android.os.Looper

private var mainThread: Thread? = null

class MainThreadNotifier : Subscriber {
    /**
     * A HashSet ignores duplicate registrations, so each listener is notified once per call, in no
     * fixed order.
     */
    val listeners = HashSet<Listener>()

    fun notifyListeners() {
        // the main thread is looked up once and cached
        if (mainThread == null) {
            mainThread = Looper.getMainLooper().thread
        }

        if (Thread.currentThread() !== mainThread) {
            throw IllegalStateException("Must be called on the Main thread.")
        }

        for (listener in listeners) {
            listener.onNotify()
        }
    }
}
