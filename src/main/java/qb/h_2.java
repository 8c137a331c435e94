package qb;

import org.joda.time.Days;

/**
 * joda-time's Days under the R8 name the kept code uses (thin adapter, map README budget fallback 5): e(start, end) is
 * daysBetween and c the number of whole days.
 */
public final class h_2 {
    public final int c;

    private h_2(int days) {
        this.c = days;
    }

    public static h_2 e(b_2 start, b_2 end) {
        return new h_2(Days.daysBetween(start.dateTime, end.dateTime).getDays());
    }
}
