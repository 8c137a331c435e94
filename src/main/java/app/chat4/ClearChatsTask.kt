/*
 * Empties the in-memory history and token lists, deletes the room's stored chats on the IO
 * dispatcher, then clears the visible chats and shows a confirmation message.
 */
package app.chat4

import app.chat3.clearChats
import com.obdarel.screen.chat.ChatViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

class ClearChatsTask(private val viewModel: ChatViewModel) {


    suspend fun invokeSuspend() {
        viewModel.historyChats.clear()
        viewModel.historyTokens.clear()
        // With no room, an empty id is passed to clearChats.
        val roomId = viewModel.room?.roomId ?: ""
        withContext(Dispatchers.IO) {
            clearChats(viewModel.repository, roomId)
        }
        viewModel.mutableChatState.update {
            it.copy(
                isTyping = false, chats = listOf(), message = "Chats cleared"
            )
        }
    }

}
