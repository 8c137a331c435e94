package app.ui

import com.obdarel.TranslationActivity

/**
 * Collects the translation state of [TranslationActivity] with [TranslationStateCollector].
 */
internal suspend fun TranslationActivity.TranslationInitJob() {
    // collect suspends for as long as the flow emits, so this ends only when the flow completes or
    // the caller is cancelled.
    viewModel.uiState.collect(TranslationStateCollector(this))
}
