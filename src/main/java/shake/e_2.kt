package shake

import android.content.Context
import android.os.StrictMode
import android.util.Pair
import android.view.View
import android.widget.EditText
import com.applovin.exoplayer2.d.g
import com.applovin.exoplayer2.scheduling.n_2
import com.facebook.internal.e0_2
import com.inmobi.media.aj
import com.inmobi.media.ht
import java.util.ArrayList
import m4.q
import m4.t_2
import m4.x_2
import m4.y_2
import n4.d_2

class e_2(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val payload: Any?,
) : Runnable {

    /**
     * Fixes kind 6: target is the indexer and payload is the tree string to hash and send.
     */
    constructor(target: o4.f, payload: String) : this(
        kind = 6,
        target = target,
        payload = payload
    )

    override fun run() {
        when (kind) {
            0 -> QueryInterceptorDatabase.l(
                target as QueryInterceptorDatabase,
                payload as String
            )
            1 -> TransactionExecutor.a(
                target as Runnable,
                payload as TransactionExecutor
            )
            2 -> g.a_2.c(
                target as g.a_2,
                payload as g
            )
            3 -> n_2.a_2.e(target as n_2.a_2, payload as com.applovin.exoplayer2.c.e_2)
            4 -> {
                // Each callback gets its paired data cast to y_2. Then every listener in
                // requests.f gets requests. The size is re-read on each pass, so entries appended
                // during the loop are also called.
                val callbacks = target as ArrayList<Pair<t_2.b_2, Any>>
                val requests = payload as x_2
                var i = 0

                while (i < callbacks.size) {
                    val pair = callbacks[i]
                    val listener = pair.first as t_2.b_2
                    val data = pair.second
                    listener.a(data as y_2)
                    ++i
                }

                val listeners = requests.f as ArrayList<x_2.a_2>
                var index = 0

                while (index < listeners.size) {
                    val requestCallback = listeners[index]
                    index++
                    requestCallback.a(requests)
                }
            }
            5 -> {
                val view = target as View
                val mEditTextFocusChangeListener = payload as d_2
                // d5.a_2 skips the work for a flagged class and takes any throwable it raises.
                if (!d5.a_2.b(d_2::class.java)) {
                    try {
                        // Views other than EditText are ignored.
                        if (view is EditText) {
                            mEditTextFocusChangeListener.b(view)
                        }
                    } catch (throwable: Throwable) {
                        d5.a_2.a(d_2::class.java, throwable)
                    }
                }
            }
            6 -> {
                val tree = payload as String
                val indexer = target as o4.f
                if (!d5.a_2.b(o4.f::class.java)) {
                    try {
                        // Hashing lets an unchanged tree be skipped. toByteArray encodes as UTF-8.
                        val hash = e0_2.u("MD5", tree.toByteArray())
                        val appId = m4.a_2.b_2.b()

                        // A request goes out when the hash differs from indexer.d, or always when
                        // hashing gave null.
                        if (hash == null || hash != indexer.d) {
                            val context: Context = q.b()
                            val request = o4.f.a_2.a(tree, appId, context)

                            indexer.b(request, hash)
                        }
                    } catch (throwable: Throwable) {
                        d5.a_2.a(o4.f::class.java, throwable)
                    }
                }
            }
            7 -> {
                val purchaseClient = target as r4.f
                val queryPurchaseHistoryRunnable = payload as Runnable
                if (!d5.a_2.b(r4.f::class.java)) {
                    try {
                        // A new ArrayList copy of r is passed, so later changes to r do not reach
                        // this call.
                        purchaseClient.d(ArrayList(purchaseClient.r), queryPurchaseHistoryRunnable)
                    } catch (throwable: Throwable) {
                        d5.a_2.a(r4.f::class.java, throwable)
                    }
                }
            }
            8 -> {
                val threadConfig = target as l8.a_2
                val runnable = payload as Runnable
                // Priority and StrictMode policy apply to the running thread and stay set after
                // the runnable returns.
                android.os.Process.setThreadPriority(threadConfig.c)
                val policy = threadConfig.d
                if (policy != null) {
                    StrictMode.setThreadPolicy(policy)
                }
                runnable.run()
            }
            // Only a failure is recorded on the future here. A normal run leaves it uncompleted.
            9 -> {
                val runnable = target as Runnable
                val settableFuture = payload as l8.g.b_2
                try {
                    runnable.run()
                } catch (exception: Exception) {
                    settableFuture.setException(exception)
                }
            }
            else -> aj.j(
                target as aj,
                payload as ht
            )
        }
    }
}
