/*
 * Builds the AppSet service client when the Play services API framework asks for one, passing the
 * context, looper, client settings and both connection listeners straight into a new zzd.
 */
package app.appset;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.internal.appset.zzd;

/** Builder for creating the AppSet client. */
public final class AppSetClientBuilder
    extends Api.AbstractClientBuilder {
  @Override
  public final Api.Client buildClient(
      Context context,
      Looper looper,
      ClientSettings clientSettings,
      Object options,
      ConnectionCallbacks connectionCallbacks,
      OnConnectionFailedListener onConnectionFailedListener) {
    // The options argument is not forwarded, so any options given are ignored.
    return new zzd(context, looper, clientSettings, connectionCallbacks, onConnectionFailedListener);
  }
}
