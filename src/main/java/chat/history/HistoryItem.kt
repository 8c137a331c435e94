/*
 * Single-message room row; hashing uses chatRoomId only, and isSelected defaults to null when
 * omitted.
 */
package chat.history

data class HistoryItem(
    val chatRoomId: String,
    val isSelected: Boolean? = null,
    val title: String?,
    val message: String,
    val topicId: String?,
    val updatedAt: Long
) {
    // Hashed by room id only
    override fun hashCode(): Int = chatRoomId.hashCode() * 31
}
