package ui.elevation;

import android.content.Context;
import android.graphics.Color;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.graphics.ColorUtils;

import com.obdarel.R;

import com.google.android.material.color.MaterialColors;
import com.google.android.material.resources.MaterialAttributes;

/**
 * A class that determines whether to apply alpha to a surface color by a specified elevation, and
 * if so, computes the corresponding alpha overlaid color.
 */
public final class ElevationOverlayProvider {

  /**
   * Math.round(5.1) is 5, so the accent is drawn at alpha 5 of 255, about 2%.
   */
  public static final int OVERLAY_ACCENT_COLOR_ALPHA = (int) Math.round(255 * 0.02);

  public final boolean enabled;
  public final int overlayColor;
  public final int accentColor;
  public final int surfaceColor;
  public final float displayDensity;

  public ElevationOverlayProvider(@NonNull Context context) {
    // Unresolved attributes give disabled and 0. A surface color of 0 is never equal to a color
    // whose alpha was forced to 255, so no overlay applies.
    this.enabled = MaterialAttributes.resolveBoolean(context, R.attr.elevationOverlayEnabled, false);
    this.overlayColor = MaterialColors.getColor(context, R.attr.elevationOverlayColor, 0);
    this.accentColor = MaterialColors.getColor(context, R.attr.elevationOverlayAccentColor, 0);
    this.surfaceColor = MaterialColors.getColor(context, R.attr.colorSurface, 0);
    this.displayDensity = context.getResources().getDisplayMetrics().density;
  }

  /**
   * Determines whether the elevation overlay should be applied to the given {@code backgroundColor}
   * at a certain {@code elevation}, and if so, returns the overlaid color.
   *
   * @param elevation The elevation value.
   * @param backgroundColor The elevation background color on which to overlay this given elevation.
   * @return The overlaid color applying the alpha overlay to the {@code backgroundColor}, or the
   *     unchanged color if the alpha blend should not happen.
   */
  @ColorInt
  public final int overlayForElevation(
      float elevation, @ColorInt int backgroundColor) {

    if (enabled && isThemeSurfaceColor(backgroundColor)) {
      return compositeOverlay(backgroundColor, elevation);
    }

    return backgroundColor;
  }

  /** Returns whether the given {@code color} equals to the {@code colorSurface} attribute. */
  private boolean isThemeSurfaceColor(@ColorInt int color) {
    // Alpha is ignored in the comparison, so a translucent copy of the surface color still counts
    // as the theme surface.
    return ColorUtils.setAlphaComponent(color, 255) == surfaceColor;
  }

  /**
   * Blends the overlay color onto the opaque {@code backgroundColor} by the fraction computed for
   * the given {@code elevation}, then composites the accent color on top if one is set, and keeps
   * the original alpha of {@code backgroundColor}.
   */
  @ColorInt
  private int compositeOverlay(@ColorInt int backgroundColor, float elevation) {
    float overlayAlphaFraction = calculateOverlayAlphaFraction(elevation);
    int backgroundAlpha = Color.alpha(backgroundColor);
    int solidBackgroundColor = ColorUtils.setAlphaComponent(backgroundColor, 255);
    // The overlay is layered onto the opaque background so the input alpha does not weaken the
    // mix; that alpha is restored at the end.
    int overlaidBackgroundColor = MaterialColors.layer(solidBackgroundColor, overlayColor, overlayAlphaFraction);

    // Composite the accent color on top at a fixed low alpha.
    if (overlayAlphaFraction > 0 && accentColor != Color.TRANSPARENT) {
      int solidOverlayAccentColor =
          ColorUtils.setAlphaComponent(accentColor, OVERLAY_ACCENT_COLOR_ALPHA);
      overlaidBackgroundColor =
          ColorUtils.compositeColors(solidOverlayAccentColor, overlaidBackgroundColor);
    }

    // Make the color the same alpha as it was when passed to this method
    return ColorUtils.setAlphaComponent(overlaidBackgroundColor, backgroundAlpha);
  }

  /**
   * The elevation overlay alpha increases logarithmically as elevation increases. Calculates the
   * fraction from 0.0 (0%) to 1.0 (opaque) to use for the overlay alpha, based on the given
   * elevation.
   */
  private float calculateOverlayAlphaFraction(float elevation) {
    // Zero or negative elevation or density means no overlay, which also avoids dividing by zero.
    if (displayDensity <= 0 || elevation <= 0) {
      return 0F;
    }

    // Elevation in pixels over density gives dp, and log1p takes the natural log. Example: 8 px at
    // density 2 is 4 dp; ln 5 ≈ 1.609 gives (4.5 × 1.609 + 2) / 100 ≈ 0.092.
    float dpAsLog2 = (float) Math.log1p(elevation / displayDensity);
    // 2% opaque, plus 4.5% per unit of ln(1 + elevation / density)
    float rawOverlaidAlphaFraction = (4.5F * dpAsLog2 + 2F) / 100F;

    // The raw fraction reaches 1 only when ln(1 + dp) is about 21.8, that is dp near 3e9, so the
    // cap is only a guard.
    return Math.min(rawOverlaidAlphaFraction, 1F);
  }
}
