package qb;

import org.joda.time.Days;

/**
 * joda-time's Days.daysBetween under the name the translation history code uses (thin adapter, map README budget
 * fallback 5).
 */
public final class DateUtils {
    private DateUtils() {}

    public static Days daysBetween(ReferrerCallback start, ReferrerCallback end) {
        return Days.daysBetween(start.dateTime, end.dateTime);
    }
}
