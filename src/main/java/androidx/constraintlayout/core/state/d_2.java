package androidx.constraintlayout.core.state;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;

import com.applovin.exoplayer2.g_2;
import com.applovin.exoplayer2.request.ad;
import com.applovin.exoplayer2.ordering.i;
import com.applovin.impl.sdk.a0_2;
import com.facebook.appevents.m_2;
import com.facebook.appevents.n_2;
import com.facebook.internal.e0_2;
import com.facebook.internal.l;
import com.facebook.internal.p_2;
import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.components.ComponentRegistrar;
import com.inmobi.media.ei;
import com.inmobi.media.ek;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import app.anr.monitor.AnrDetector;
import app.anr.monitor.AnrReports;
import components.RegistrarProcessor;
import app.crash.CrashGuard;
import encoding.Encoding;
import errors.StoreException;
import monitor.ErrorMonitor;
import priority.PriorityMapping;

import sdk.AppContext;
import sdk.ReportSettings;

import transport.HomeFragment;
import transport.TransportRecord;

import storage.EventStore;
import version.VersionComponent;

/**
 * Each instance serves several callback interfaces, and c picks the branch where a method switches
 * on it. Methods that ignore c behave the same for every instance.
 */
public final class d_2 implements Interpolator, com.applovin.exoplayer2.g.e.g.a_2, g_2.a_2, l.a_2, EventStore.Function, VersionComponent.Extractor, RegistrarProcessor, ek.a_2 {
    // Selects which of the merged callbacks this instance runs.
    public final int c;

    @Override
    public final String extract(Context context) {
        // A null installer name means none is recorded. It becomes an empty string, so callers
        // always get a non-null value.
        String installerPackageName = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        return installerPackageName != null ? FirebaseCommonRegistrar.a(installerPackageName) : "";
    }

    @Override
    public final List getComponents(ComponentRegistrar registrar) {
        return registrar.getComponents();
    }

    public d_2(int c) {
        this.c = c;
    }

    @Override
    public final float getInterpolation(float t) {
        return Transition.a(t);
    }

    @Override
    public final boolean evaluate(int first, int second, int third, int fourth, int fifth) {
        return com.applovin.exoplayer2.g.e.g.c(first, second, third, fourth, fifth);
    }

    @Override
    public final void onImpressed(View view, Object data) {
        ei.b(view, data);
    }

    @Override
    public final void d(boolean enabled) {
        // Only an enabling call does any work; disabling is a no-op in every branch. Each branch
        // skips work once CrashGuard has a report for its class. Failures are reported there
        // instead of thrown.
        switch (this.c) {
            case 6:
                AppContext appContext = AppContext.INSTANCE;
                if (enabled) {
                    int value = n_2.a;
                    // Once a throw here has been reported, every later enabling call for this
                    // branch skips the work.
                    if (!CrashGuard.wasReported(n_2.class)) {
                        try {
                            m_2 task = new m_2();
                            p_2.f.add(task);
                            p_2.c();
                            return;
                        } catch (Throwable e) {
                            CrashGuard.report(n_2.class, e);
                            return;
                        }
                    }
                    return;
                }
                return;
            case 7:
                if (enabled) {
                    ErrorMonitor errorMonitor = ErrorMonitor.INSTANCE;
                    if (!CrashGuard.wasReported(ErrorMonitor.class)) {
                        try {
                            try {
                                // An Exception from submitting the task is caught here and not
                                // reported. Only other Throwables reach CrashGuard.
                                AppContext.getExecutor().execute(new a0_2(1));
                                return;
                            } catch (Exception ignored) {
                                e0_2 internal = e0_2.a;
                                AppContext currentContext = AppContext.INSTANCE;
                                return;
                            }
                        } catch (Throwable e) {
                            CrashGuard.report(ErrorMonitor.class, e);
                            return;
                        }
                    }
                    return;
                }
                return;
            default:
                if (enabled) {
                    AtomicBoolean isSending = AnrReports.isSending;
                    Class<AnrReports> reportsClass = AnrReports.class;
                    // Holding the class lock makes the report check and the isSending flip one
                    // step for every caller that locks the same class.
                    synchronized (reportsClass) {
                        if (!CrashGuard.wasReported(reportsClass)) {
                            try {
                                // Only the first enabling call starts ANR monitoring.
                                if (AnrReports.isSending.getAndSet(true)) {
                                    return;
                                }
                                AppContext sdkContext = AppContext.INSTANCE;
                                // Pending reports are sent only when ReportSettings allows it.
                                // Monitoring below starts either way.
                                if (ReportSettings.isEnabled()) {
                                    AnrReports.sendAnrReports();
                                }
                                int uid = AnrDetector.uid;
                                if (!CrashGuard.wasReported(AnrDetector.class)) {
                                    try {
                                        // Polls every 500 ms with no initial delay. A scheduling
                                        // failure is reported under AnrDetector, and isSending
                                        // stays true, so later enabling calls do not retry.
                                        AnrDetector.executor.scheduleAtFixedRate(AnrDetector.logger, 0L, 500, TimeUnit.MILLISECONDS);
                                    } catch (Throwable e) {
                                        CrashGuard.report(AnrDetector.class, e);
                                    }
                                }
                                return;
                            } catch (Throwable e) {
                                CrashGuard.report(reportsClass, e);
                                return;
                            }
                        }
                        return;
                    }
                }
                return;
        }
    }

    @Override
    public final g_2 fromBundle(Bundle bundle) {
        // Values 2, 3 and 4 pick their own decoder; every other value uses the default one.
        switch (this.c) {
            case 2:
                return ad.b(bundle);
            case 3:
                return com.applovin.exoplayer2.i.a_2.b(bundle);
            case 4:
                return i.b(bundle);
            default:
                return com.applovin.exoplayer2.m.b_2.b(bundle);
        }
    }

    @Override
    public final Object apply(Object value) {
        switch (this.c) {
            case 9:
                Throwable cause = (Throwable) value;
                Encoding encoding = EventStore.DEFAULT_ENCODING;
                // Value 9 never returns. The value passed in is the timeout cause and is wrapped
                // as the exception's cause.
                throw new StoreException("Timed out while trying to open db.", cause);
            default:
                Cursor cursor = (Cursor) value;
                Encoding cursorEncoding = EventStore.DEFAULT_ENCODING;
                ArrayList records = new ArrayList();
                // Builds one record per remaining row from column 1 (name), column 2 (priority
                // value) and column 3 (Base64 extras). Column 0 is not read. An empty cursor gives
                // an empty list, and the cursor is not closed here.
                while (cursor.moveToNext()) {
                    TransportRecord.Builder builder = HomeFragment.builder();
                    builder.setName(cursor.getString(1));
                    builder.setPriority(PriorityMapping.fromValue(cursor.getInt(2)));
                    String extras = cursor.getString(3);
                    // A null extras column gives a null payload instead of being passed to the
                    // decoder.
                    builder.payload = extras == null ? null : Base64.decode(extras, 0);
                    records.add(builder.build());
                }
                return records;
        }
    }
}
