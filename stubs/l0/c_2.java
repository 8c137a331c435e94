// Stand-in for Pangle's R8-renamed UI helper l0.c_2 (dp and pixel conversions). Pangle is not served.
package l0;

import android.content.Context;

public final class c_2 {
  private c_2() {}

  /** Density-independent pixels to pixels, rounded to the nearest pixel. */
  public static float a(Context context, float dp) {
    return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
  }

  /** Pixels to density-independent pixels, rounded to the nearest whole dp. */
  public static int b(Context context, float px) {
    return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
  }
}
