package datetime;

/**
 * The zone AdAnalytics formats its action times in: joda-time's UTC (thin adapter, map README budget fallback 5).
 */
public final class DateTimeConstants {
    public static final DateTimeZone DEFAULT_ZONE = new DateTimeZone(org.joda.time.DateTimeZone.UTC);

    private DateTimeConstants() {}
}
