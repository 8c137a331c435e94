package com.applovin.exoplayer2.j

import java.util.Comparator

/**
 * Comparator whose ordering is chosen by [c]. The second mode puts items without a value
 * first and otherwise orders by descending value.
 */
class m_2(@JvmField val c: Int) : Comparator<Any?> {
    override fun compare(first: Any?, second: Any?): Int {
        if (c == 0) {
            return c_2.c(first as Int?, second as Int?);
        }
        // A missing value on the first item returns -1 at once, before the second is read.
        val longValue = (first as e5.a_2).c ?: return -1
        val longValue2 = (second as e5.a_2).c
        return if (longValue2 != null) {
            val firstValue = longValue
            val secondValue = longValue2
            // The reversed test gives descending order: 5 against 3 returns -1, so 5 comes first.
            if (secondValue < firstValue) {
                -1
            } else {
                if (secondValue == firstValue) 0 else 1
            }
        } else {
            1
        }
    }
}
