/*
 * Marks history as loading, reads it from the repository and wraps each entry as unselected. It
 * then publishes the list and clears the loading flag in one update.
 */
package app.translation

import app.translation.repository.loadHistory
import com.obdarel.screen.translation.TranslationViewModel
import kotlinx.coroutines.flow.update

class LoadHistoryTask(private val viewModel: TranslationViewModel) {
    suspend operator fun invoke() {
        viewModel.historyState.update { old ->
            old.copy(
                isLoading = true
            )
        }
        val history = viewModel.translationRepository.loadHistory()
        // Every entry starts unselected, so a reload drops any earlier selection.
        val list = history.map { TranslationEntitySelection(it, false) }
        viewModel.historyState.update { old ->
            old.copy(
                isLoading = false,
                history = list
            )
        }
    }
}
