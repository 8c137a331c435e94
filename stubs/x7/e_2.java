// Stand-in for Material's R8-renamed package-private text-field end-icon delegate (x7.e_2): the icon view `d` that
// its animator fades. Material is served, but has no public API for this class; x7 is no Material package.
package x7;

import android.view.View;

public class e_2 {
  public final View d;

  public e_2(View icon) {
    this.d = icon;
  }
}
