/*
 * Reads and deletes chat history through two DAOs. loadHistory chooses a search or the full
 * summary list, and deleteHistory removes the same ids from both tables.
 */
package app.data.chathistory

import app.chat5.NewChatDao
import app.chat5.RoomDao
import chat.history.HistoryItem

class ChatHistoryRepository(private val newChatDao: NewChatDao,
                   private val roomDao: RoomDao
){

    suspend fun loadHistory(query: String): List<HistoryItem> {
        return if (query.isNotEmpty()) {
            // The query is wrapped in % on both sides, so "cat" becomes "%cat%".
            newChatDao.searchChats("%$query%")
        } else {
            newChatDao.getAllChatSummaries()
        }
    }

    suspend fun deleteHistory(ids : List<String>) {
        newChatDao.deleteByRoomIds(ids)
        // Chats are deleted first, then rooms, using the same id list.
        roomDao.deleteByIds(ids)
    }

}
