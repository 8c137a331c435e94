package app.chat3

import app.entity.RoomEntity
import java.util.Date

suspend fun createRoom(
    roomName: String,
    roomTopic: String,
    roomModel: String,
    repository: ChatRepository
): RoomEntity? {
                // Both timestamps come from separate Date calls and may differ by a millisecond.
                val room = RoomEntity(name = roomName, topic = roomTopic, model = roomModel,
                    createdAt = Date().time,
                    lastModified = Date().time)
                repository.insertRoom(room)
                // findRoomByName switches to the IO dispatcher itself
                return repository.findRoomByName(roomName)
}
