/*
 * Describes one paywall benefit; its title and caption are functions that are resolved later
 * against a Context.
 */
package paywall

import android.content.Context
import androidx.annotation.DrawableRes

data class Benefit(
    val id: String,
    @DrawableRes val iconRes: Int,
    val title: (Context) -> String,
    val caption: (Context) -> String,
)
