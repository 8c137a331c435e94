/*
 * Saves a room's chat messages and then its room record. It converts the in-memory Chat and Room
 * objects into the entity forms the two DAOs take.
 */
package app.chat3

import app.chat.Chat
import app.chat.Room
import app.entity.NewChatEntity
import app.entity.RoomEntity
import java.util.Date

class ChatsSaver(
    private val repository: ChatRepository,
    private val chats: List<Chat>,
    private val room: Room,
) {
    suspend fun save() {
        val roomId = room.roomId
        val entities = chats.map {
            // Each message's updatedAt is stored as the entity's createdAt, in epoch milliseconds.
            NewChatEntity(
                id = 0,
                roomId = roomId,
                chatId = it.id,
                message = it.message,
                isUser = it.isUser,
                createdAt = it.updatedAt.time
            )
        }
        repository.newChatDao.insertChats(entities)

        // The room row keeps its original createdAt but takes the current time as updatedAt, so
        // every save marks the room as just modified.
        val item = RoomEntity(
            id = room.id,
            roomId = room.roomId,
            topicId = room.topic.id,
            name = room.name,
            createdAt = room.createdAt.time,
            updatedAt = Date().time
        )
        repository.roomDao.saveRoom(item)
    }
}
