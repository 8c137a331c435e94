/*
 * Takes over back navigation on the language selection screen. The callback is created enabled,
 * and it reports RESULT_CANCELED with an empty Intent before finishing the activity.
 */
package app.translation.language

import android.app.Activity
import android.content.Intent
import androidx.activity.OnBackPressedCallback
import com.obdarel.screen.translation.languageselection.LanguageSelectionActivity

class BackPressCallback(private val activity: LanguageSelectionActivity) :
    OnBackPressedCallback(true) {

    override fun handleOnBackPressed() {

        activity.setResult(Activity.RESULT_CANCELED, Intent())
        activity.finish()
    }
}
