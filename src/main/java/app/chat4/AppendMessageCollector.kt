package app.chat4

import app.chat.Chat
import com.obdarel.screen.chat.ChatViewModel
import kotlinx.coroutines.flow.update
import java.util.Date
import java.util.UUID

class AppendMessageCollector(private val viewModel: ChatViewModel) {


    fun append() {
        // Puts a blank chat at the end as the typing placeholder, after the newest entry.
        // It also clears any earlier server error.
        viewModel.mutableChatState.update {
            it.copy(isTyping = true,
                chats = it.chats.toMutableList().apply {
                    add(Chat(UUID.randomUUID().toString(), "", false, Date(), false))
                },
                serverError = false)
        }
    }

}
