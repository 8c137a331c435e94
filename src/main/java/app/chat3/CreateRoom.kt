/*
 * Builds a room record, inserts it, then reads it back by name so the caller gets the row as
 * stored.
 */
package app.chat3

import app.entity.RoomEntity
import java.util.Date

suspend fun createRoom(
    roomName: String,
    topicId: String,
    roomId: String,
    repository: ChatRepository
): RoomEntity? {
                // The id is 0 here, and both timestamps are current epoch milliseconds.
                val room = RoomEntity(
                    id = 0,
                    name = roomName, topicId = topicId, roomId = roomId,
                    createdAt = Date().time,
                    updatedAt = Date().time)
                repository.insertRoom(room)
                // findRoomByName switches to the IO dispatcher itself
                return repository.findRoomByName(roomName)
}
