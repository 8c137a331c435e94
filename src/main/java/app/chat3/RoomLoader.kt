/*
 * Builds a Room for one roomId from its DAO record, resolving the stored topicId against the
 * repository's categories.
 */
package app.chat3

import app.chat.Room
import java.util.Date

class RoomLoader(
    private val repository: ChatRepository,
    private val roomId: String
) {

    suspend fun load(): Room? {

        // With no stored record the method returns null before any category lookup.
        val roomEntity =
            repository.roomDao.getRoom(roomId)
                ?: return null

        // Unknown topic ids fall back to the general category
        val category =
            repository.categories.firstOrNull {
                it.id == roomEntity.topicId
            } ?: repository.generalCategory

        // Date(...) takes the stored timestamps as milliseconds since the epoch.
        return Room(
            id = roomEntity.id,
            roomId = roomEntity.roomId,
            topic = category,
            name = roomEntity.name,
            createdAt = Date(roomEntity.createdAt),
            updatedAt = Date(roomEntity.updatedAt)
        )
    }
}
