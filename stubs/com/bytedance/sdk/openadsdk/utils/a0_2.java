// Stand-in for Pangle's R8-renamed device check (com.bytedance.sdk.openadsdk.utils.a0_2): whether the full ad
// material handler can run (hardware-accelerated drawing, API 21 and up here). Pangle is not served.
package com.bytedance.sdk.openadsdk.utils;

import android.content.Context;
import android.os.Build;

public final class a0_2 {
  private a0_2() {}

  public static boolean a(Context context) {
    return context != null && Build.VERSION.SDK_INT >= 21;
  }
}
