package app.chat4

import app.chat.Chat
import com.obdarel.screen.chat.ChatViewModel
import kotlinx.coroutines.flow.update
import java.util.Date
import java.util.UUID

class AppendMessageCollector(private val viewModel: ChatViewModel) {


    fun append() {
        // Puts a blank chat at index 0 as the typing placeholder, so the newest entry sits first.
        // It also clears any earlier server error.
        viewModel.state.update {
            it.copy(isTyping = true,
                chats = it.chats.toMutableList().apply {
                    add(0, Chat(UUID.randomUUID().toString(), "", false, Date(), false))
                },
                serverError = false)
        }
    }

}
