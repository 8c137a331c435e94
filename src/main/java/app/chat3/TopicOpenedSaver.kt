package app.chat3

import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.edit

class TopicOpenedSaver(
    private val repository: ChatRepository,
    private val topicId: String,
    private val count: Int,
) {
    /**
     * The key embeds topicId, so each topic remembers its own opened count separately from the
     * global "topic_opened".
     */
    suspend fun save() = repository.getDataStore(repository.context).edit { preferences ->
        preferences[intPreferencesKey("topic_opened_room_$topicId")] = count
    }
}
