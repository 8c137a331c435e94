// Stand-in for play-services-appset's R8-renamed client com.google.android.gms.internal.appset.zzd: a Play services
// client bound to the app set id service. The served appset jar stays off the classpath (its client constructor is
// protected, app/appset needs a public one).
package com.google.android.gms.internal.appset;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClient;

public class zzd extends GmsClient<IInterface> {
  static final String DESCRIPTOR = "com.google.android.gms.appset.internal.IAppSetService";

  public zzd(Context context, Looper looper, ClientSettings settings, ConnectionCallbacks callbacks,
      OnConnectionFailedListener listener) {
    super(context, looper, 300, settings, callbacks, listener);
  }

  /** The service when it lives in this process; a remote service is not spoken to. */
  @Override
  protected IInterface createServiceInterface(IBinder binder) {
    // Unlike the real client, a remote binder gives null, not a proxy.
    return binder.queryLocalInterface(DESCRIPTOR);
  }

  @Override
  protected String getServiceDescriptor() {
    return DESCRIPTOR;
  }

  @Override
  protected String getStartServiceAction() {
    return "com.google.android.gms.appset.service.START";
  }

  @Override
  public int getMinApkVersion() {
    return 212800000;
  }
}
