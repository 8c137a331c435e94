package qb;

import org.joda.time.DateTimeZone;

/**
 * joda-time's DateTimeZone under the R8 name the kept code uses (thin adapter, map README budget fallback 5).
 */
public final class r {
    public final DateTimeZone zone;

    public r(DateTimeZone zone) {
        this.zone = zone;
    }
}
