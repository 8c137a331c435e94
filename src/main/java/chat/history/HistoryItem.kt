package chat.history

/**
 * Equal instances always share a chatRoomId, so hashing only it stays consistent with equals.
 */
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

    // Names the history loader reads (map README budget fallback 11).
    val chatId: String get() = chatRoomId
    val timestamp: Long get() = updatedAt
    val text: String get() = message
    val isStarred: Boolean? get() = isSelected
    val subtitle: String? get() = topicId
}
