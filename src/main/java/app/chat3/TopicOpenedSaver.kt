package app.chat3

import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.edit

class TopicOpenedSaver(
    private val repository: ChatRepository,
    private val roomId: String,
    private val topicId: Int,
) {
    /**
     * The key embeds roomId, so each room remembers its own opened topic separately from the
     * global "topic_opened".
     */
    suspend fun save() = repository.getDataStore(repository.context).edit { preferences ->
        preferences[intPreferencesKey("topic_opened_room_$roomId")] = topicId
    }
}
