/*
 * Debounces text changes: each edit cancels the pending callback and schedules a new one on the
 * main looper. The listener fires only once the text has stayed unchanged for delayMillis.
 */
package app.locale

import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher

class Debouncer(
    private val delayMillis: Long,
    private val listener: TextChangeListener
) : TextWatcher {

    private val handler = Handler(Looper.getMainLooper())
    private var pendingRunnable: Runnable? = null

    override fun afterTextChanged(s: Editable) {
        // The runnable reads the Editable when it runs, so it reports the text as it is at that
        // moment.
        pendingRunnable = Runnable {
            listener.onDebounced(s.toString())
        }
        handler.postDelayed(pendingRunnable!!, delayMillis)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        pendingRunnable?.let { handler.removeCallbacks(it) }
    }

    interface TextChangeListener {
        fun onDebounced(text: String)
    }
}
