package com.applovin.exoplayer2.m

import android.app.job.JobParameters
import android.app.job.JobService

import com.facebook.appevents.t_2
import com.facebook.internal.p_2
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService

import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit

import k8.u

import m4.f0_2
import m4.x_2

/**
 * Runnable whose work is chosen by [c].
 */
class q(@JvmField val c: Int, @JvmField val d: Any?, @JvmField val e: Any?
) : Runnable {
    override fun run() {
        when (c) {
            0 ->n_2.a_2.h(
                d as n_2.a_2?, e as o_2?
            )
            1 ->n_2.a_2.d(
                d as n_2.a_2?, e as com.applovin.exoplayer2.c.e_2?
            )
            2 ->{

        val owner = d as m4.f
        a2.q.p(e)
        owner.a()

            }
            3 ->{

        val callback = d as x_2.a_2
        val owner = e as f0_2
        val unusedIndex = f0_2.j
        (callback as x_2.b_2).b()

            }
            4 -> {

                val accessTokenAppId = d as com.facebook.appevents.a_2?
                val appEvent = e as com.facebook.appevents.d_2?
                val tag = com.facebook.appevents.g.a
                // Returns early whenever d5.a_2.b reports true for g; anything thrown later is
                // passed to d5.a_2.a.
                if (d5.a_2.b(com.facebook.appevents.g::class.java)) {
                    return
                }
                try {
                    val store = com.facebook.appevents.g.c
                    // The event is added under the store's lock; with no accumulator for the id it
                    // is dropped.
                    synchronized(store) {
                        val accumulator: t_2? = store.i(accessTokenAppId)
                        if (accumulator != null) {
                            accumulator.a(appEvent)
                        }
                    }
                    val executor: ScheduledThreadPoolExecutor? = com.facebook.appevents.l.c
                    // Flush at once when the threshold is passed, otherwise schedule a delayed flush
                    if (com.facebook.appevents.l.a_2.b() != com.facebook.appevents.j.EXPLICIT_ONLY &&
                        com.facebook.appevents.g.c.h() > com.facebook.appevents.g.b
                    ) {
                        // In EXPLICIT_ONLY mode the count is never checked and only the delayed
                        // flush below can be armed.
                        com.facebook.appevents.g.d(com.facebook.appevents.o_2.EVENT_THRESHOLD)
                    } else if (com.facebook.appevents.g.e == null) {
                        // Armed only while e is null, so a burst of events shares one pending
                        // 15-second flush.
                        com.facebook.appevents.g.e = com.facebook.appevents.g.d.schedule(
                            com.facebook.appevents.g.f,
                            15,
                            TimeUnit.SECONDS
                        )
                    }

                } catch (th: Throwable) {
                    d5.a_2.a(com.facebook.appevents.g::class.java, th)
                }
                Unit

            }
            5 -> {
                val callback = d as p_2.b_2
                val instance = p_2.a
                callback.onSuccess()
            }
            6 -> {
                val service: JobService = d as JobInfoSchedulerService
                val parameters = e as JobParameters?
                val unusedCode = JobInfoSchedulerService.c
                // false means the job is finished without asking for a reschedule.
                service.jobFinished(parameters, false)

            }
            else -> {
                val provider = d as u
                val value = e as v8.a_2?
                if (provider.b !== u.d) {
                    throw IllegalStateException("provide() can be called only once.")
                }
                // The pending value is read and cleared under the provider's lock, so it is handed
                // out once; !! throws if none was stored.
                val handler = synchronized(provider) {
                    val pending = provider.a
                    provider.a = null
                    provider.b = value
                    pending
                }
                handler!!
            }
        }

    }
}
