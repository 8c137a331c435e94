/*
 * Records that the first use has passed by writing false to the "SSTFirstUse" key; any reader must
 * use that exact key string.
 */
package app.user.repository

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit

class SttFirstUseUpdate(private val repository: UserRepository) {
    suspend operator fun invoke(): Preferences {
        val dataStore = repository.getDataStore(repository.context)
        // Repeated calls leave the same stored false value.
        return dataStore.edit { preferences ->
            preferences[booleanPreferencesKey("SSTFirstUse")] = false
        }
    }
}
