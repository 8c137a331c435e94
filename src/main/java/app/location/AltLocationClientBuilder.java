/*
 * Builds the zzf client that the Google Play services API layer connects. It hands over the
 * context, looper, client settings, connection callbacks and failure listener, and does not pass
 * on the NoOptions argument.
 */
package app.location;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.internal.location.zzf;

public final class AltLocationClientBuilder extends Api.AbstractClientBuilder<zzf, Api.ApiOptions.NoOptions> {

    public AltLocationClientBuilder() {
    }

    @Override
    public final zzf buildClient(Context context, Looper looper, ClientSettings settings, Api.ApiOptions.NoOptions options, ConnectionCallbacks callbacks, OnConnectionFailedListener listener) {
        return new zzf(context, looper, settings, callbacks, listener);
    }
}
