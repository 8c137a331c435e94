/*
 * Reads the "translation_response" flag once from stored preferences; true is returned both when
 * it is stored true and when it is absent.
 */
package app.user.repository

import androidx.datastore.preferences.core.booleanPreferencesKey
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

class TranslatorResponseFirstUseQuery(private val repository: UserRepository) {
    suspend operator fun invoke(): Boolean {
        val dataStore = repository.getDataStore(repository.context)
        // No stored value yet counts as first use
        return dataStore.data.map { preferences ->
            preferences[booleanPreferencesKey("translation_response")]
        }.first() ?: true
    }
}
