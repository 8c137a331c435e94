/*
 * Room record pairing an Int id and a String roomId with its Topic.
 */
package app.chat

import java.util.Date

data class Room(
    val id: Int,
    val roomId: String,
    val topic: Topic,
    val name: String,
    val createdAt: Date,
    val updatedAt: Date
)
