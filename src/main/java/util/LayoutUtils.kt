/*
 * Reports whether the context's configuration lays views out right to left.
 */
package util

import android.content.Context
import android.view.View

object LayoutUtils {
    fun isRtl(context: Context): Boolean =
        context.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL
}
