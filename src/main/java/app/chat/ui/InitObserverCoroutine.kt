package app.chat.ui

import com.obdarel.screen.chathistory.ui.ChatHistoryActivity

/**
 * Feeds every view model UI state into ChatListCollector, suspending while collection runs.
 */
suspend fun initObserver(chatHistoryActivity: ChatHistoryActivity) {
    chatHistoryActivity.viewModel.uiState.collect(ChatListCollector(chatHistoryActivity))
}
