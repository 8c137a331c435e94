/*
 * Swaps the selected source and target languages in the shared UI state.
 */
package app.translation

import com.obdarel.screen.translation.TranslationViewModel
import kotlinx.coroutines.flow.update

internal class SwapLanguage(
    private val viewModel: TranslationViewModel,
) {
    suspend operator fun invoke() {
        // Both are read first so each can be assigned to the other side in a single state update.
        val sourceLanguage = viewModel.uiState.value.selectedSourceLanguage
        val targetLanguage = viewModel.uiState.value.selectedTargetLanguage

        viewModel.uiState.update {
            it.copy(
                selectedTargetLanguage = sourceLanguage,
                selectedSourceLanguage = targetLanguage
            )
        }
    }
}
