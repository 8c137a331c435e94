// Stand-in for play-services-location's R8-renamed LocationServices holder com.google.android.gms.internal.location.zzbp
// (play-services-location stays off the classpath): `k` is the LocationServices API.
package com.google.android.gms.internal.location;

import app.location.LocationClientBuilder;
import com.google.android.gms.common.api.Api;

public final class zzbp {
  private zzbp() {}

  public static final Api<Api.ApiOptions.NoOptions> k =
      new Api<>("LocationServices.API", new LocationClientBuilder(), new Api.ClientKey<zzda>());
}
