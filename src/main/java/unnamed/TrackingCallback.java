/*
 * Adapter that holds an environment object and a key; its c method casts the environment to zzg,
 * calls e with the key and the given value, and returns that same environment.
 */
package unnamed;

import com.google.android.gms.internal.measurement.h_2;
import com.google.android.gms.internal.measurement.zzap;
import com.google.android.gms.internal.measurement.zzg;

public final class TrackingCallback implements h_2 {
    public Object environment;
    public String key;

    public TrackingCallback(zzg environment, String key) {
        this.environment = environment;
        this.key = key;
    }

    @Override
    public final zzg c(zzap value) {
        ((zzg) environment).e(key, value);
        return (zzg) environment;
    }
}
