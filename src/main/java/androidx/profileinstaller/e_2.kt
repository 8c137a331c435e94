package androidx.profileinstaller

import android.content.Context
import android.util.Log
import com.applovin.exoplayer2.b.g
import com.facebook.appevents.d_2
import shake.f
import java.util.Timer
import java.util.TimerTask

/**
 * The kind picks the call. target and payload are cast to that branch's types, and a mismatch
 * throws ClassCastException when run.
 */
class e_2(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val payload: Any?,
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> ProfileInstallerInitializer.a(
                target as ProfileInstallerInitializer,
                payload as Context
            )
            1 -> g.a_2.d(target as g.a_2, payload as Exception)
            2 -> {
                val indexer = target as f
                val indexingTask = payload as TimerTask
                // d5.a_2 skips the work for a flagged class and takes any throwable it raises.
                if (!d5.a_2.b(f::class.java)) {
                    try {
                        try {
                            // The previous timer is cancelled before being replaced, so only one
                            // timer drives indexing at a time.
                            val indexingTimer = indexer.c
                            if (indexingTimer != null) {
                                indexingTimer.cancel()
                            }

                            indexer.d = null

                            val timer = Timer()
                            // Runs at once, then every 1000 ms at a fixed rate. A TimerTask
                            // already scheduled or cancelled makes this throw
                            // IllegalStateException, which is logged below.
                            timer.scheduleAtFixedRate(indexingTask, 0L, 1000L)
                            indexer.c = timer
                        } catch (exception: Exception) {
                            Log.e(f.e, "Error scheduling indexing job", exception)
                        }
                    } catch (throwable: Throwable) {
                        d5.a_2.a(f::class.java, throwable)
                    }
                }
            }
            3 -> {
                val applicationId = target as String
                val event = payload as d_2
                if (!d5.a_2.b(v4.b_2::class.java)) {
                    try {
                        val events = listOf(event)
                        // A separate guard per class means a throwable is reported against v4.d_2
                        // or v4.b_2, depending on where it arose.
                        if (!d5.a_2.b(v4.d_2::class.java)) {
                            try {
                                v4.d_2.a.b(v4.d_2.a_2.CUSTOM_APP_EVENTS, applicationId, events)
                            } catch (throwable: Throwable) {
                                d5.a_2.a(v4.d_2::class.java, throwable)
                            }
                        }
                    } catch (throwable: Throwable) {
                        d5.a_2.a(v4.b_2::class.java, throwable)
                    }
                }
            }
            else -> {
                // The future gets null after a normal run or the thrown Exception. Errors are not
                // caught and propagate.
                val runnable = target as Runnable
                val settableFuture = payload as l8.g.b_2
                try {
                    runnable.run()
                    settableFuture.set(null)
                } catch (e: Exception) {
                    settableFuture.setException(e)
                }
            }
        }
    }
}
