package app.translation.model

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * One language of assets/language_list.json: its code, English name, localized label and flag.
 */
data class Language(
    val code: String,
    val name: String,
    @StringRes val nameResId: Int,
    @DrawableRes val iconResId: Int
)
