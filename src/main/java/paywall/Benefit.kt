package paywall

import android.content.Context
import androidx.annotation.DrawableRes

/**
 * Title and caption are functions of Context, resolved at display time.
 */
data class Benefit(
    val id: String,
    @DrawableRes val iconRes: Int,
    val title: (Context) -> String,
    val caption: (Context) -> String,
)
{
    /**
     * The argument names PaywallViewModel builds its benefits with (map README budget fallback 12);
     * the icon comes first only to keep the JVM signature apart from the primary constructor's.
     */
    constructor(iconResId: Int, id: String, title: (Context) -> String, description: (Context) -> String) :
        this(id, iconResId, title, description)
}
