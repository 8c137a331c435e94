/*
 * Saves the given integer under the "displayNo" preferences key through one suspending call,
 * replacing any earlier value.
 */
package app.user.repository

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey

class DisplayNoUpdate(
    private val repository: UserRepository,
    private val no: Int
) {
    suspend operator fun invoke(): Preferences {
        val dataStore = repository.getDataStore(repository.context)
        // edit runs as an atomic read-modify-write, so values stored under other keys are kept.
        return dataStore.edit { preferences ->
            preferences[intPreferencesKey("displayNo")] = no
        }
    }
}
