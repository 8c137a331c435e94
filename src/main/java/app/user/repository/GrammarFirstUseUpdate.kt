/*
 * Marks the grammar first use as passed by writing false to "GrammarFirstUse"; calling it again
 * leaves the same stored state.
 */
package app.user.repository

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit

class GrammarFirstUseUpdate(private val repository: UserRepository) {
    /**
     * Returns the preferences snapshot as it stands after the write.
     */
    suspend operator fun invoke(): Preferences {
        val dataStore = repository.getDataStore(repository.context)
        return dataStore.edit { preferences ->
            preferences[booleanPreferencesKey("GrammarFirstUse")] = false
        }
    }
}
