/*
 * Deletes every chat selected in the view model and reports how many were removed.
 * chatHistoryState first gets isLoading and a zero count, then the repository deletes on the IO
 * dispatcher. The selection is then emptied and a reload is launched in viewModelScope, and
 * finally deletedChatsCount is set.
 */
package app.menu.coroutine

import androidx.lifecycle.viewModelScope
import com.obdarel.screen.menu.viewModel.MenuSharedViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DeleteChatsJob(private val viewModel: MenuSharedViewModel) {

    suspend operator fun invoke() {
        while (true) {
            val current = viewModel.chatHistoryState.value
            val newState = current.copy(isLoading = true, deletedChatsCount = 0)
            if (viewModel.chatHistoryState.compareAndSet(current, newState)) break
        }
        val idsToDelete = viewModel.selectedChatIds
        // Read before clear() so the count survives emptying the set.
        val deletedCount = idsToDelete.size
        withContext(Dispatchers.IO) {
            viewModel.chatHistoryRepository.deleteHistory(idsToDelete.toList())
        }
        idsToDelete.clear()
        viewModel.viewModelScope.launch { viewModel.loadHistory("") }
        while (true) {
            val current = viewModel.chatHistoryState.value
            val newState = current.copy(deletedChatsCount = deletedCount)
            if (viewModel.chatHistoryState.compareAndSet(current, newState)) break
        }
    }
}
