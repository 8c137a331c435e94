package com.applovin.exoplayer2.a

import com.applovin.exoplayer2.ac
import com.applovin.exoplayer2.an
import com.applovin.exoplayer2.l.p_2

import m4.k0_2
import m4.q

import shake.g

/**
 * Shared callback: [c] selects which listener event is forwarded, and [a] starts the
 * one-time background task for the app id in [e] when both settings flags allow it.
 */
class y_2(@JvmField val c: Int, @JvmField val d: Any?, @JvmField val e: Any?) :
    p_2.b_2, p_2.a_2, g.a_2 {
    /**
     * Mode 1 forwards through V with the payload cast to ac; every other mode forwards through h0
     * with an m_2 payload.
     */
    override fun invoke(listener: Any?) {
        if (c != 1) {
            a_2.h0(
                d as b_2.a_2?,
                e as com.applovin.exoplayer2.h.m_2?, listener as b_2?
            )
        } else {
            a_2.V(
                d as b_2.a_2?,
                e as ac?, listener as b_2?
            )
        }
    }

    override fun invoke(listener: Any?, flags: com.applovin.exoplayer2.l.m_2) {
        a_2.M(
            d as a_2?,
            e as an?, listener as b_2?, flags
        )
    }

    override fun a() {
        val appSettings = d as com.facebook.internal.o_2?
        val appId = e as String?
        val listenerInstance = o4.b_2.a
        // Returns early whenever d5.a_2.b reports true for o4.b_2; anything thrown below is passed
        // to d5.a_2.a rather than propagated.
        if (d5.a_2.b(o4.b_2::class.java)) {
            return;
        }
        try {
            // A null settings object counts as disabled.
            val settingsEnabled = appSettings != null && appSettings.h
            val sdkInstance = q.a
            val settingsInstance = k0_2.a
            // Stays false if k0_2 is flagged or its check throws, so the task is not started.
            var userEnabled = false
            if (!d5.a_2.b(k0_2::class.java)) {
                try {
                    k0_2.a.d()
                    userEnabled = k0_2.h.a()
                } catch (th: Throwable) {
                    d5.a_2.a(k0_2::class.java, th)
                }
            }
            if (settingsEnabled) {
                if (userEnabled) {
                    if (d5.a_2.b(o4.b_2::class.java)) {
                        return;
                    }
                    try {
                        // Started only once per process
                        if (o4.b_2.g) {
                            return;
                        }
                        // Set before submitting, so a failing execute still leaves the flag set
                        // and the task is not retried.
                        o4.b_2.g = true
                        q.c().execute(androidx.appcompat.widget.k(appId, 9))
                    } catch (th2: Throwable) {
                        d5.a_2.a(
                            o4.b_2::class.java, th2,
                        )
                    }
                }
            }
        } catch (th3: Throwable) {
            d5.a_2.a(
                o4.b_2::class.java, th3,
            )
        }

    }
}
