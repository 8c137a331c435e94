package androidx.constraintlayout.core.state;

import android.database.Cursor;
import android.os.Bundle;

import com.applovin.exoplayer2.ac;
import com.applovin.exoplayer2.an;
import com.applovin.exoplayer2.az;
import com.applovin.exoplayer2.g_2;
import com.applovin.exoplayer2.l.h_2;
import com.applovin.exoplayer2.x_2;
import com.facebook.internal.e0_2;
import com.facebook.internal.l;
import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.google.firebase.messaging.FirebaseMessagingRegistrar;
import com.inmobi.commons.utils.json.Constructor;

import java.util.ArrayList;
import java.util.concurrent.ScheduledExecutorService;

import components.ComponentContainer;
import components.ComponentFactory;
import app.crash.CrashGuard;
import encoding.Encoding;
import uploads.UploadFeature;

import sdk.AppContext;

import storage.EventStore;

/**
 * Each instance serves several callback interfaces, and c picks the branch where a method switches
 * on it.
 */
public final class f implements Interpolator, g_2.a_2, h_2, l.a_2, EventStore.Function, Constructor, ComponentFactory {
    // Selects which of the merged callbacks this instance runs.
    public final int c;

    @Override
    public final void accept(Object value) {
        ((com.applovin.exoplayer2.d.g.a_2) value).b();
    }

    public f(int c) {
        this.c = c;
    }

    @Override
    public final float getInterpolation(float t) {
        return Transition.g(t);
    }

    @Override
    public final g_2 fromBundle(Bundle bundle) {
        // Values 1, 2, 3, 5 and 6 pick their own decoder; every other value, including 4, uses the
        // default one.
        switch (this.c) {
            case 1:
                return ac.b(bundle);
            case 2:
                return an.a_2.b(bundle);
            case 3:
                return az.c(bundle);
            case 5:
                return com.applovin.exoplayer2.h.a.a_2.b(bundle);
            case 6:
                return com.applovin.exoplayer2.o_2.b(bundle);
            default:
                return x_2.c(bundle);
        }
    }

    @Override
    public final void d(boolean enabled) {
        // Value 8 sets bypassFlag only when enabling. The default branch submits an upload task
        // once enabled, as long as CrashGuard has no report for UploadFeature.
        switch (this.c) {
            case 8:
                if (enabled) {
                    AppContext.bypassFlag = true;
                    return;
                } else {
                    AppContext appContext = AppContext.INSTANCE;
                    return;
                }
            default:
                if (enabled) {
                    UploadFeature feature = UploadFeature.INSTANCE;
                    if (!CrashGuard.wasReported(UploadFeature.class)) {
                        try {
                            com.facebook.appevents.b_2 task = new com.facebook.appevents.b_2(2);
                            e0_2 internal = e0_2.a;
                            try {
                                // A rejected submission is caught and not reported. Only other
                                // Throwables reach CrashGuard.
                                AppContext.getExecutor().execute(task);
                                return;
                            } catch (Exception ignored) {
                                return;
                            }
                        } catch (Throwable e) {
                            CrashGuard.report(UploadFeature.class, e);
                            return;
                        }
                    }
                    return;
                }
                return;
        }
    }

    @Override
    public final Object apply(Object value) {
        switch (this.c) {
            case 10:
                // Value 10 reads column 0 of the first row only. It returns null for an empty
                // cursor, so no row differs from a stored 0.
                Cursor cursor = (Cursor) value;
                Encoding encoding = EventStore.DEFAULT_ENCODING;
                if (!cursor.moveToNext()) {
                    return null;
                }
                return Long.valueOf(cursor.getLong(0));
            default:
                // True when at least one row remains. This advances the cursor by one row.
                return Boolean.valueOf(((Cursor) value).moveToNext());
        }
    }

    @Override
    public final Object provideService(ComponentContainer container) {
        switch (this.c) {
            case 0:
                // Value 0 ignores the container. Every other value passes it to the messaging
                // registrar.
                return (ScheduledExecutorService) ExecutorsRegistrar.b.get();
            default:
                return FirebaseMessagingRegistrar.a(container);
        }
    }

    @Override
    public final Object construct() {
        // Returns a new empty list on each call.
        return new ArrayList();
    }
}
