/*
 * Writes false to the "TTSFirstUse" key and returns the updated preferences, so this first-use
 * flag stays cleared after the call.
 */
package app.user.repository

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit

class TtsFirstUseUpdate(private val repository: UserRepository) {
    suspend operator fun invoke(): Preferences {
        val dataStore = repository.getDataStore(repository.context)
        // The write is persisted before edit returns, so a following read sees false.
        return dataStore.edit { preferences ->
            preferences[booleanPreferencesKey("TTSFirstUse")] = false
        }
    }
}
