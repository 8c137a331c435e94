package app.chat3

import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.edit

class ChatOpenedSaver(
    private val repository: ChatRepository,
    private val count: Int,
) {
    /**
     * Writes count under "chat_opened"; a later save replaces the previous value.
     */
    suspend fun save() = repository.getDataStore(repository.context).edit { preferences ->
        preferences[intPreferencesKey("chat_opened")] = count
    }
}
