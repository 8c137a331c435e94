package datetime;

import org.joda.time.DateTime;

/**
 * joda-time's DateTime under the name AdAnalytics uses (thin adapter, map README budget fallback 5): millis is the
 * instant, chronology its chronology and format(pattern) is toString(pattern).
 */
public final class ReferrerCallback {
    private final DateTime dateTime;
    public final long millis;
    public final Chronology chronology;

    public ReferrerCallback() {
        this(new DateTime());
    }

    public ReferrerCallback(long millis, Chronology chronology) {
        this(new DateTime(millis, chronology.chronology));
    }

    private ReferrerCallback(DateTime dateTime) {
        this.dateTime = dateTime;
        this.millis = dateTime.getMillis();
        this.chronology = Chronology.of(dateTime.getChronology());
    }

    public String format(String pattern) {
        return dateTime.toString(pattern);
    }
}
