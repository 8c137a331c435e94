package com.applovin.exoplayer2.g.f

import com.applovin.exoplayer2.v

import java.util.Comparator

/**
 * Comparator whose ordering is chosen by [c].
 */
class e_2(@JvmField val c: Int) : Comparator<Any?> {
    override fun compare(first: Any?, second: Any?): Int {
        return when (c) {
            0 -> c_2.a_2.b(first as c_2.a_2?, second as c_2.a_2?)
            1 -> com.applovin.exoplayer2.j.b_2.b(first as v?, second as v?)
            // Case is ignored, so "Ab" and "aB" compare as 0; a null throws at the non-null cast.
            2 -> (first as String).compareTo(second as String, ignoreCase = true)
            else -> (first as a5.b_2).a(second as a5.b_2)
        }
    }
}
