/*
 * Reads the saved AppLovin country string once from the user preferences store, and returns an
 * empty string when nothing has been saved.
 */
package app.user.repository

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map

internal class AppLovinCountryLoader(private val repository: UserRepository) {
    suspend fun load(): String {
        val userDataStore: DataStore<Preferences> =
            repository.getDataStore(repository.context)
        val firstFlow =
            userDataStore.data.map { it[stringPreferencesKey("appLovinCountry")] }
        // Only the current snapshot is taken; a missing key maps to null and becomes "".
        return firstFlow.firstOrNull() ?: ""
    }
}
