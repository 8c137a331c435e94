package qb;

import org.joda.time.Chronology;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * joda-time's Chronology under the R8 name the kept code uses (thin adapter, map README budget fallback 5): I(zone) is
 * withZone. One adapter stands for one joda Chronology, so the callers' identity checks keep joda's meaning.
 */
public final class a_2 {
    private static final Map<Chronology, a_2> adapters = new IdentityHashMap<>();

    public final Chronology chronology;

    private a_2(Chronology chronology) {
        this.chronology = chronology;
    }

    static synchronized a_2 of(Chronology chronology) {
        a_2 adapter = adapters.get(chronology);
        if (adapter == null) {
            adapter = new a_2(chronology);
            adapters.put(chronology, adapter);
        }
        return adapter;
    }

    public a_2 I(r zone) {
        return of(chronology.withZone(zone.zone));
    }
}
