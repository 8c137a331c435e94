package qb;

import org.joda.time.DateTime;

/**
 * joda-time's DateTime under the name the translation history code uses (thin adapter, map README budget fallback 5):
 * millis is the instant, yearMonth() the year.
 */
public final class ReferrerCallback {
    final DateTime dateTime;
    public final long millis;

    public ReferrerCallback() {
        this(new DateTime());
    }

    public ReferrerCallback(long millis) {
        this(new DateTime(millis));
    }

    private ReferrerCallback(DateTime dateTime) {
        this.dateTime = dateTime;
        this.millis = dateTime.getMillis();
    }

    public int yearMonth() {
        return dateTime.getYear();
    }
}
