package androidx.constraintlayout.core.state;

import android.os.Bundle;

import com.applovin.exoplayer2.ab;
import com.applovin.exoplayer2.am;
import com.applovin.exoplayer2.g_2;
import com.applovin.exoplayer2.v;
import com.facebook.internal.l;
import com.google.firebase.messaging.r;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import app.crash.CrashGuard;
import encoder.Encoder;
import encoding.Transformer;
import filters.EventFilter;
import message.Message;

import sdk.AppContext;

import storage.EventStore;

/**
 * Each instance serves several callback interfaces, and c picks the branch where a method switches
 * on it.
 */
public final class e_2 implements Interpolator, g_2.a_2, com.applovin.exoplayer2.g.e.g.a_2, l.a_2, EventStore.Function, Transformer {
    // Selects which of the merged callbacks this instance runs.
    public final int c;

    public e_2(int c) {
        this.c = c;
    }

    @Override
    public final float getInterpolation(float t) {
        return Transition.b(t);
    }

    @Override
    public final boolean evaluate(int first, int second, int third, int fourth, int fifth) {
        return com.applovin.exoplayer2.e.f.d_2.f(first, second, third, fourth, fifth);
    }

    @Override
    public final g_2 fromBundle(Bundle bundle) {
        switch (this.c) {
            case 1:
                return ab.e_2.b(bundle);
            case 2:
                return am.b(bundle);
            case 4:
                return com.applovin.exoplayer2.m.o_2.b(bundle);
            default:
                return v.b(bundle);
        }
    }

    @Override
    public final Object apply(Object value) {
        Message message = (Message) value;
        // These getClass calls fail fast with NullPointerException on a null message or encoder,
        // before any bytes are written.
        message.getClass();
        Encoder encoder = r.a;
        encoder.getClass();
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            // An IOException is dropped, and the bytes written before it are still returned.
            encoder.encode(message, byteArrayOutputStream);
        } catch (IOException ignored) {
        }
        return byteArrayOutputStream.toByteArray();
    }

    @Override
    public final void d(boolean enabled) {
        // Value 6 sets switchFlag only when enabling; disabling leaves it unchanged.
        switch (this.c) {
            case 6:
                if (enabled) {
                    AppContext.switchFlag = true;
                    return;
                } else {
                    AppContext appContext = AppContext.INSTANCE;
                    return;
                }
            default:
                if (enabled) {
                    EventFilter filter = EventFilter.instance;
                    if (!CrashGuard.wasReported(EventFilter.class)) {
                        try {
                            // The flag is set before load, so it stays on even if load throws.
                            EventFilter.enabled = true;
                            EventFilter.instance.load();
                            return;
                        } catch (Throwable e) {
                            CrashGuard.report(EventFilter.class, e);
                            return;
                        }
                    }
                    return;
                }
                return;
        }
    }
}
