package util

import android.content.Context

/**
 * Example: 16 dp at density 2.0 gives 32 px; the result is not rounded.
 */
object DimenUtils {
    /** Density-independent pixels to pixels. */
    fun dpToPx(context: Context, dp: Float): Float = dp * context.resources.displayMetrics.density
}
