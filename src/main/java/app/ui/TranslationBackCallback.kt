/*
 * Handles back presses on the translation screen: from pager page 1 it animates to page 0, and
 * from any other page it finishes the activity.
 */
package app.ui

import androidx.activity.OnBackPressedCallback
import com.obdarel.TranslationActivity

internal class TranslationBackCallback(
    private val act: TranslationActivity,
) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        val pos = act.binding.viewPager.currentItem
        if (pos == 1) {
            act.binding.viewPager.setCurrentItem(0, true)
        } else {
            act.finish()
        }
    }
}
