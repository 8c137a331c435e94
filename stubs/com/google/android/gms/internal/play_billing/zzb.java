// Stand-in for Play Billing's R8-renamed logging helper com.google.android.gms.internal.play_billing.zzb: reads the
// response code and debug message of a service reply, and logs. Play Billing is not served.
package com.google.android.gms.internal.play_billing;

import android.os.Bundle;
import android.util.Log;

public final class zzb {
  private zzb() {}

  /** RESPONSE_CODE of the reply; a missing code means OK (0), a null bundle or a wrong type ERROR (6). */
  public static int a(Bundle bundle, String tag) {
    if (bundle == null) {
      e(tag, "Unexpected null bundle received!");
      return 6;
    }
    Object code = bundle.get("RESPONSE_CODE");
    if (code == null) {
      d(tag, "getResponseCodeFromBundle() got null response code, assuming OK");
      return 0;
    }
    if (code instanceof Integer) {
      return (Integer) code;
    }
    e(tag, "Unexpected type for bundle response code: " + code.getClass().getName());
    return 6;
  }

  /** DEBUG_MESSAGE of the reply, or "". */
  public static String c(Bundle bundle, String tag) {
    if (bundle == null) {
      e(tag, "Unexpected null bundle received!");
      return "";
    }
    Object message = bundle.get("DEBUG_MESSAGE");
    if (message == null) {
      d(tag, "getDebugMessageFromBundle() got null response code, assuming OK");
      return "";
    }
    if (message instanceof String) {
      return (String) message;
    }
    e(tag, "Unexpected type for debug message: " + message.getClass().getName());
    return "";
  }

  public static void d(String tag, String message) {
    if (Log.isLoggable(tag, Log.VERBOSE)) {
      Log.v(tag, message);
    }
  }

  public static void e(String tag, String message) {
    if (Log.isLoggable(tag, Log.WARN)) {
      Log.w(tag, message);
    }
  }

  public static void f(String tag, String message, Throwable t) {
    if (Log.isLoggable(tag, Log.WARN)) {
      Log.w(tag, message, t);
    }
  }
}
