/*
 * Runs when the timer fires, clearing the fragment's scheduled flag and notifying its view model.
 */
package app.translation.ui

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import java.util.TimerTask

class TranslationTimerTask(private val translationFragment: TranslationFragment) : TimerTask() {

    override fun run() {
        // lifecycleScope runs the work on the main thread and drops it once the fragment is
        // destroyed.
        translationFragment.lifecycleScope.launch {
            translationFragment.isConfigTimerScheduled = false;
            translationFragment.viewModel.onTimerElapsed()
        }
    }

}
