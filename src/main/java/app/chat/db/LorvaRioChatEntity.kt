/*
 * Room entity for one row of the ai_friend_chat table: a message tied to room and chat IDs, with
 * sender flag and timestamp.
 */
package app.chat.db

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "ai_friend_chat")
data class LorvaRioChatEntity(
    @PrimaryKey(autoGenerate = true) val id: Int,
    val roomId: String,
    val chatId: String,
    val message: String,
    val isUser: Boolean,
    val createdAt: Long,
)
