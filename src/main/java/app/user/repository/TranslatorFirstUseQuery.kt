/*
 * Returns the stored "translation" flag, or true when none is saved, from a single preferences
 * snapshot.
 */
package app.user.repository

import androidx.datastore.preferences.core.booleanPreferencesKey
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

class TranslatorFirstUseQuery(private val repository: UserRepository) {
    suspend operator fun invoke(): Boolean {
        val dataStore = repository.getDataStore(repository.context)
        // No stored value yet counts as first use
        return dataStore.data.map { preferences ->
            preferences[booleanPreferencesKey("translation")]
        }.first() ?: true
    }
}
