package qb;

import org.joda.time.DateTimeZone;

/**
 * joda-time's fixed zones under the R8 name the kept code uses: d is UTC (thin adapter, map README budget fallback 5).
 */
public final class g {
    public static final r d = new r(DateTimeZone.UTC);

    private g() {}
}
