package datetime;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * joda-time's Chronology under the name AdAnalytics uses (thin adapter, map README budget fallback 5). One adapter
 * stands for one joda Chronology, so the caller's identity check keeps joda's meaning.
 */
public final class Chronology {
    private static final Map<org.joda.time.Chronology, Chronology> adapters = new IdentityHashMap<>();

    public final org.joda.time.Chronology chronology;

    private Chronology(org.joda.time.Chronology chronology) {
        this.chronology = chronology;
    }

    static synchronized Chronology of(org.joda.time.Chronology chronology) {
        Chronology adapter = adapters.get(chronology);
        if (adapter == null) {
            adapter = new Chronology(chronology);
            adapters.put(chronology, adapter);
        }
        return adapter;
    }

    public Chronology withZone(DateTimeZone zone) {
        return of(chronology.withZone(zone.zone));
    }
}
