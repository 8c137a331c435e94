package datetime;

import org.joda.time.DateTimeUtils;

/**
 * joda-time's DateTimeUtils.getChronology under the name AdAnalytics uses (thin adapter, map README budget fallback 5).
 */
public final class ChronologyUtil {
    private ChronologyUtil() {}

    public static Chronology normalize(Chronology chronology) {
        return Chronology.of(DateTimeUtils.getChronology(chronology == null ? null : chronology.chronology));
    }
}
