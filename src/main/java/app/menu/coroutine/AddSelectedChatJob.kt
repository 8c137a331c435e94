/*
 * Marks or unmarks every chat-history entry whose chatRoomId matches chatId, and mirrors that
 * choice in the view model's selected id set.
 */
package app.menu.coroutine

import chat.history.ChatItem
import com.obdarel.screen.menu.viewModel.MenuSharedViewModel

class AddSelectedChatJob(
    private val viewModel: MenuSharedViewModel,
    private val checked: Boolean,
    private val chatId: String
) {

    suspend operator fun invoke() {
        // Retries until compareAndSet succeeds, so a concurrent state change is rebuilt from the
        // fresh value instead of being overwritten.
        while (true) {
            val current = viewModel.chatHistoryState.value
            val updatedChats = ArrayList(current.chats)
            for (i in updatedChats.indices) {
                val item = updatedChats[i]
                if (item.chatRoomId == chatId) {
                    updatedChats[i] = item.copy(isSelected = checked)
                }
            }
            val newState = current.copy(chats = updatedChats)
            if (viewModel.chatHistoryState.compareAndSet(current, newState)) break
        }
        if (checked) viewModel.selectedChatIds.add(chatId)
        else viewModel.selectedChatIds.remove(chatId)
    }
}
