// Stand-in for play-services-location's R8-renamed client com.google.android.gms.internal.location.zzf
// (play-services-location stays off the classpath): a Play services client bound to the location service.
package com.google.android.gms.internal.location;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClient;

public class zzf extends GmsClient<zzo> {
  static final int SERVICE_ID = 23;
  static final String DESCRIPTOR = "com.google.android.gms.location.internal.IGoogleLocationManagerService";

  public zzf(Context context, Looper looper, ClientSettings settings, ConnectionCallbacks callbacks,
      OnConnectionFailedListener listener) {
    super(context, looper, SERVICE_ID, settings, callbacks, listener);
  }

  /** The service when it lives in this process; a remote service is not spoken to. */
  @Override
  protected zzo createServiceInterface(IBinder binder) {
    // Real AIDL clients wrap a remote binder in a proxy; here it yields null.
    IInterface local = binder.queryLocalInterface(DESCRIPTOR);
    return local instanceof zzo ? (zzo) local : null;
  }

  @Override
  protected String getServiceDescriptor() {
    return DESCRIPTOR;
  }

  @Override
  protected String getStartServiceAction() {
    return "com.google.android.location.internal.GoogleLocationManagerService.START";
  }

  @Override
  public int getMinApkVersion() {
    return 11717000;
  }
}
