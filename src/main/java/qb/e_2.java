package qb;

import org.joda.time.DateTimeUtils;

/**
 * joda-time's DateTimeUtils under the R8 name the kept code uses: a(chronology) is getChronology, which turns null into
 * the default ISO chronology (thin adapter, map README budget fallback 5).
 */
public final class e_2 {
    private e_2() {}

    public static a_2 a(a_2 chronology) {
        return a_2.of(DateTimeUtils.getChronology(chronology == null ? null : chronology.chronology));
    }
}
