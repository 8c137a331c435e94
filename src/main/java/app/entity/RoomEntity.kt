/*
 * Room table "room" describing a chat room with its topic, display name and timestamps.
 */
package app.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "room")
data class RoomEntity(
    @PrimaryKey(autoGenerate = true) val id: Int,
    val roomId: String,
    val topicId: String,
    val name: String,
    val createdAt: Long,
    val updatedAt: Long
)
