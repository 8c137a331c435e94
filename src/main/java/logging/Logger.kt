/*
 * Writes debug messages to Logcat under the fixed tag TrackUrl.
 */
package logging

import android.util.Log

object Logger {
    fun log(message: String) {
        Log.d("TrackUrl", message)
    }
}
