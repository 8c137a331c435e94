// Stand-in for Pangle's R8-renamed process helper (com.bytedance.sdk.component.utils.r). Pangle is not served.
package com.bytedance.sdk.component.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

public final class r {
  private r() {}

  /** Whether this process is the app's main process (its name is the package name). */
  public static boolean c(Context context) {
    ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    if (manager != null && manager.getRunningAppProcesses() != null) {
      int pid = Process.myPid();
      for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
        if (info.pid == pid) {
          return context.getPackageName().equals(info.processName);
        }
      }
    }
    return true;
  }
}
