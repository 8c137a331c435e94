// Stand-in for Pangle's R8-renamed id class b0.a_2 (the id of the dynamic ad view that a tap or swipe must
// start in). Pangle is not served; the id is an app id resource.
package b0;

public final class a_2 {
  private a_2() {}

  public static int g = com.obdarel.R.id.pangle_interact_anchor;
}
