/*
 * Writes count under "topic_opened" in the repository's preferences data store, replacing any
 * earlier value; until a save happens, the loader reads 0.
 */
package app.chat3

import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.edit

class GlobalTopicOpenedSaver(
    private val repository: ChatRepository,
    private val count: Int
) {
    /**
     * Shares the "topic_opened" key that GlobalTopicOpenedLoader reads.
     */
    suspend fun save() = repository.getDataStore(repository.context).edit { preferences ->
        preferences[intPreferencesKey("topic_opened")] = count
    }
}
