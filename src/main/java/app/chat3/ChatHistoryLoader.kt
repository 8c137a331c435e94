package app.chat3

import app.chat.Chat
import java.util.Date

class ChatHistoryLoader(
    private val repository: ChatRepository,
    private val roomId: String
) {
    /**
     * Loads stored messages for roomId and marks each readOnly, since history entries are replayed
     * rather than edited.
     */
    suspend fun load() : List<Chat> {
        val chats = repository.newChatDao.getChats(roomId)
        return chats.map {
            Chat(
                id = it.chatId,
                message = it.message,
                isUser = it.isUser,
                updatedAt = Date(it.createdAt),
                isCompleted = true
            )
        }
    }
}
