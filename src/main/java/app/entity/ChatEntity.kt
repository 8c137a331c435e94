package app.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "chat")
data class ChatEntity(
    @PrimaryKey(autoGenerate = true)val id: Int,
    val chatId: String,
    val roomId: String,
    val message: String,
    val isUser: Boolean,
    val createdAt: Long
)
