// Stand-in for Pangle's ad material handler (admaterial.AdMaterialHandler): holds the context, the ad and the event
// tag of one ad's material. Pangle is not served.
package admaterial;

import android.content.Context;
import com.bytedance.sdk.openadsdk.core.f0.q;

public class AdMaterialHandler {
  public final Context context;
  public final q ad;
  public final String adEventTag;

  public AdMaterialHandler(Context context, q ad, String adEventTag) {
    this.context = context;
    this.ad = ad;
    this.adEventTag = adEventTag;
  }
}
