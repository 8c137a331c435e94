package app.events

import android.os.Looper
import kotlin.jvm.internal.e0_2

class MainThreadNotifier : Subscriber {
    val listeners = HashSet<Listener>()

    fun notifyListeners() {
        // the main thread is looked up once and cached
        if (e0_2.c_4 == null) {
            e0_2.c_4 = Looper.getMainLooper().thread
        }

        // Listeners run synchronously on the caller; other threads throw before any listener runs.
        if (Thread.currentThread() !== e0_2.c_4) {
            throw IllegalStateException("Must be called on the Main thread.")
        }

        for (listener in listeners) {
            listener.onNotify()
        }
    }
}
