// Stand-in for Pangle's event provider access (eventprovider.AdEventProvider): the provider that takes event
// commands as URIs, and its base URI. Pangle is not served.
package eventprovider;

import android.content.ContentResolver;
import android.content.Context;
import adevent.AdGlobals;

public final class AdEventProvider {
  private AdEventProvider() {}

  /** The resolver events are sent through, null before the SDK has a context. */
  public static ContentResolver getSink() {
    Context context = AdGlobals.get().context;
    return context == null ? null : context.getContentResolver();
  }

  /** content:// base of the SDK's event provider. */
  public static String getBaseUrl() {
    Context context = AdGlobals.get().context;
    String authority = (context == null ? "" : context.getPackageName()) + ".TTFileProvider";
    return "content://" + authority + "/t_event_ad_event/";
  }
}
