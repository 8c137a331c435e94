/*
 * Builds the zzda client that every location API method here casts its Api.Client to. It passes
 * the context, looper, settings, connection callbacks and failure listener, and drops the
 * NoOptions argument.
 */
package app.location;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.internal.location.zzda;

public final class LocationClientBuilder extends Api.AbstractClientBuilder<zzda, Api.ApiOptions.NoOptions> {

    public LocationClientBuilder() {
    }

    @Override
    public final zzda buildClient(Context context, Looper looper, ClientSettings settings, Api.ApiOptions.NoOptions options, ConnectionCallbacks callbacks, OnConnectionFailedListener listener) {
        return new zzda(context, looper, settings, callbacks, listener);
    }
}
