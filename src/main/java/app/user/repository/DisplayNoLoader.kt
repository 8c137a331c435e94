/*
 * Reads the saved display number once from the user preferences store, and falls back to 1 when
 * the key has never been written.
 */
package app.user.repository

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.intPreferencesKey
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map

internal class DisplayNoLoader(private val repository: UserRepository) {
    suspend fun load(): Int {
        val userDataStore: DataStore<Preferences> =
            repository.getDataStore(repository.context)
        val firstFlow =
            userDataStore.data.map { it[intPreferencesKey("displayNo")] }
        // The default is 1, not 0, so callers see 1 before any value is saved.
        return firstFlow.firstOrNull() ?: 1
    }
}
