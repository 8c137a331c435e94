package qb;

import org.joda.time.DateTime;

/**
 * joda-time's DateTime under the R8 name the kept code uses (thin adapter, map README budget fallback 5): c is the
 * instant in milliseconds, d the chronology, a(pattern) is toString(pattern) and b() the year.
 */
public final class b_2 {
    final DateTime dateTime;
    public final long c;
    public final a_2 d;

    public b_2() {
        this(new DateTime());
    }

    public b_2(long millis) {
        this(new DateTime(millis));
    }

    public b_2(long millis, a_2 chronology) {
        this(new DateTime(millis, chronology.chronology));
    }

    private b_2(DateTime dateTime) {
        this.dateTime = dateTime;
        this.c = dateTime.getMillis();
        this.d = a_2.of(dateTime.getChronology());
    }

    public String a(String pattern) {
        return dateTime.toString(pattern);
    }

    public int b() {
        return dateTime.getYear();
    }

    @Override
    public String toString() {
        return dateTime.toString();
    }
}
