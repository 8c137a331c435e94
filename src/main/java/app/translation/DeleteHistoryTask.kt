/*
 * Deletes the selected history entries on the IO dispatcher and clears the selection. It then
 * starts a history reload and publishes how many entries were removed through historyState.
 */
package app.translation

import androidx.lifecycle.viewModelScope
import com.obdarel.screen.translation.TranslationViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DeleteHistoryTask(private val viewModel: TranslationViewModel) {
    suspend operator fun invoke() {
        viewModel.historyState.update { old ->
            old.copy(
                isLoading = true,
                deletedHistoryCount = 0
            )
        }
        val items = viewModel.selectedHistory
        // The size is read before the selection is cleared; an empty selection reports 0.
        val count = items.size
        withContext(Dispatchers.IO) {
            viewModel.translationRepository.deleteHistory(items)
        }
        viewModel.selectedHistory.clear()
        // The reload runs as its own coroutine and is not awaited. Its final update sets isLoading
        // back to false.
        viewModel.viewModelScope.launch {
            LoadHistoryTask(viewModel)()
        }
        viewModel.historyState.update { old ->
            old.copy(
                deletedHistoryCount = count
            )
        }
    }
}
