/*
 * Reads the global "topic_opened" count from the data store's first emitted snapshot, and returns
 * 0 when the key is absent.
 */
package app.chat3

import androidx.datastore.preferences.core.intPreferencesKey
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

class GlobalTopicOpenedLoader(
    private val repository: ChatRepository
) {
    suspend fun load() : Int = repository.getDataStore(repository.context).data.map { preferences ->
        preferences[intPreferencesKey("topic_opened")]
    }.first() ?: 0
}
