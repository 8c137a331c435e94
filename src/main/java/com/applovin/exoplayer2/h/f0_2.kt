package com.applovin.exoplayer2.h

import android.os.Bundle

/**
 * Runnable whose work is chosen by [c].
 */
class f0_2(
    @JvmField val d: Any?, @JvmField val e: Any?,
    @JvmField val f: Any?, @JvmField val c: Int
) : Runnable {
    override fun run() {
        when (c) {
            0 -> q.a_2.c(
                d as q.a_2?, e as q?,
                f as m_2?
            )
            1 -> com.applovin.exoplayer2.m.n_2.a_2.c(
                d as com.applovin.exoplayer2.m.n_2.a_2?, e as com.applovin.exoplayer2.v?,
                f as com.applovin.exoplayer2.c.h_2?
            )
            else -> {

        val handler = d as com.facebook.login.x_2
        val request = e as com.facebook.login.r.d_2
        val bundle = f as Bundle

        try
        {
            // k runs before q; if k throws, q is skipped and the error goes to p instead.
            handler.k(bundle, request)
            handler.q(bundle, request)
        }
        catch (ex: m4.s_2)
        {
            val error = ex.d
            handler.p(request, error.f, error.c(),
                error.d.toString()
            )
        }
        catch (ex: m4.l)
        {
            // Only the message is forwarded; both other fields are null for this exception.
            handler.p(request, null, ex.message, null)
        }

            }
        }


    }
}
