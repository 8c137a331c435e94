package app.chat.ui

import androidx.lifecycle.viewModelScope
import app.chathistory.searchChatHistory
import com.obdarel.screen.chathistory.ui.ChatHistoryActivity
import app.locale.Debouncer
import kotlinx.coroutines.launch

/**
 * Called by the Debouncer once typing pauses. Every call starts its own search.
 */
class ChatHistorySearchListener(private val activity: ChatHistoryActivity) : Debouncer.TextChangeListener {
    override fun onDebounced(text: String) {
        val viewModel = activity.viewModel
        // Launched in viewModelScope, so the search runs past this call and is cancelled with the
        // view model.
        viewModel.viewModelScope.launch {
            // An empty text lists every chat room.
            searchChatHistory(viewModel, text)
        }
    }

}
