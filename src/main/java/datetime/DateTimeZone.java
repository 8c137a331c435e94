package datetime;

/**
 * joda-time's DateTimeZone under the name AdAnalytics uses (thin adapter, map README budget fallback 5).
 */
public final class DateTimeZone {
    public final org.joda.time.DateTimeZone zone;

    public DateTimeZone(org.joda.time.DateTimeZone zone) {
        this.zone = zone;
    }
}
