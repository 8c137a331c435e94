package androidx.constraintlayout.core.state;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.os.Bundle;

import com.applovin.exoplayer2.an;
import com.applovin.exoplayer2.ba_2;
import com.applovin.exoplayer2.g_2;
import com.applovin.exoplayer2.l.h_2;
import com.applovin.exoplayer2.l.m_2;
import com.applovin.exoplayer2.l.p_2;
import com.facebook.internal.l;

import java.util.ArrayList;

import app.analytics.events.DeprecatedEventFilter;
import app.crash.CrashGuard;
import encoding.Encoding;
import errors.StoreException;
import tracking.TrackingManager;

import sdk.AppContext;

import shake.ShakeDetector;
import shake.ShakeManager;

import storage.EventStore;
import version.VersionComponent;

/**
 * Each instance serves several callback interfaces, and c picks the branch where a method switches
 * on it.
 */
public final class g implements Interpolator, p_2.b_2, g_2.a_2, h_2, com.applovin.exoplayer2.d.h_2.a_2, l.a_2, EventStore.Function, VersionComponent.Extractor {
    // Selects which of the merged callbacks this instance runs.
    public final int c;

    @Override
    public final String extract(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        // A target SDK of 33 gives "33". Without ApplicationInfo the result is an empty string,
        // not null.
        return applicationInfo != null ? String.valueOf(applicationInfo.targetSdkVersion) : "";
    }

    @Override
    public final void accept(Object value) {
        ((com.applovin.exoplayer2.d.g.a_2) value).c();
    }

    public g(int c) {
        this.c = c;
    }

    @Override
    public final float getInterpolation(float t) {
        return Transition.h(t);
    }

    @Override
    public final g_2 fromBundle(Bundle bundle) {
        switch (this.c) {
            case 2:
                return an.e_2.b(bundle);
            case 3:
                return ba_2.b(bundle);
            case 6:
                return com.applovin.exoplayer2.h.a.a_2.a_3.b(bundle);
            default:
                return com.applovin.exoplayer2.p_2.b(bundle);
        }
    }

    @Override
    public final void d(boolean enabled) {
        // Value 8 sets prefetchFlag only when enabling, and value 9 loads deprecated events only
        // when enabling. The default branch is the only one that also acts on disable: it clears
        // the shake flag.
        switch (this.c) {
            case 8:
                if (enabled) {
                    AppContext.prefetchFlag = true;
                    return;
                } else {
                    AppContext appContext = AppContext.INSTANCE;
                    return;
                }
            case 9:
                if (enabled) {
                    DeprecatedEventFilter deprecatedEventFilter = DeprecatedEventFilter.instance;
                    if (!CrashGuard.wasReported(DeprecatedEventFilter.class)) {
                        try {
                            // The flag is set before loading, so it stays on even if loading
                            // throws.
                            DeprecatedEventFilter.enabled = true;
                            DeprecatedEventFilter.instance.loadDeprecatedEvents();
                            return;
                        } catch (Throwable e) {
                            CrashGuard.report(DeprecatedEventFilter.class, e);
                            return;
                        }
                    }
                    return;
                }
                return;
            default:
                TrackingManager trackingManager = TrackingManager.INSTANCE;
                if (enabled) {
                    ShakeDetector detector = ShakeManager.detector;
                    if (!CrashGuard.wasReported(ShakeManager.class)) {
                        try {
                            // This is skipped once CrashGuard has a report for ShakeManager, so
                            // after a failure the flag stays at its last value.
                            ShakeManager.enabled.set(true);
                            return;
                        } catch (Throwable e) {
                            CrashGuard.report(ShakeManager.class, e);
                            return;
                        }
                    }
                    return;
                }
                ShakeDetector shakeDetector = ShakeManager.detector;
                if (!CrashGuard.wasReported(ShakeManager.class)) {
                    try {
                        ShakeManager.enabled.set(false);
                        return;
                    } catch (Throwable e) {
                        CrashGuard.report(ShakeManager.class, e);
                        return;
                    }
                }
                return;
        }
    }

    @Override
    public final void release() {
        com.applovin.exoplayer2.d.h_2.a_2.b();
    }

    @Override
    public final void invoke(Object value, m_2 events) {
        com.applovin.exoplayer2.a.a_2.i0((com.applovin.exoplayer2.a.b_2) value, events);
    }

    @Override
    public final Object apply(Object value) {
        switch (this.c) {
            case 12:
                Throwable cause = (Throwable) value;
                Encoding encoding = EventStore.DEFAULT_ENCODING;
                // Value 12 never returns. The value passed in is the lock timeout cause.
                throw new StoreException("Timed out while trying to acquire the lock.", cause);
            default:
                Cursor cursor = (Cursor) value;
                Encoding cursorEncoding = EventStore.DEFAULT_ENCODING;
                ArrayList arrayList = new ArrayList();
                int totalLength = 0;
                // Every row needs a non-null blob in column 0; a null one throws at length.
                // Lengths are summed first so the result is allocated once.
                while (cursor.moveToNext()) {
                    byte[] blob = cursor.getBlob(0);
                    arrayList.add(blob);
                    totalLength += blob.length;
                }
                // Concatenate all blobs into one array in row order.
                byte[] result = new byte[totalLength];
                // Rows of 3 and 5 bytes give an 8-byte result, with the second blob starting at
                // offset 3. An empty cursor gives an empty array.
                int offset = 0;
                for (int index = 0; index < arrayList.size(); index++) {
                    byte[] chunk = (byte[]) arrayList.get(index);
                    System.arraycopy(chunk, 0, result, offset, chunk.length);
                    offset += chunk.length;
                }
                return result;
        }
    }
}
