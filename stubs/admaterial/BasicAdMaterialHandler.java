// Stand-in for Pangle's fallback material handler (admaterial.BasicAdMaterialHandler), used where the full one
// cannot run. Pangle is not served.
package admaterial;

import android.content.Context;
import com.bytedance.sdk.openadsdk.core.f0.q;

public class BasicAdMaterialHandler extends AdMaterialHandler {
  public BasicAdMaterialHandler(Context context, q ad, String adEventTag) {
    super(context, ad, adEventTag);
  }
}
