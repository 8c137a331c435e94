/*
 * Saves the given country string under the "appLovinCountry" key through one suspending call,
 * replacing any earlier value.
 */
package app.user.repository

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey

class AppLovinCountryUpdate(
    private val repository: UserRepository,
    private val country: String
) {
    /**
     * Suspends until the edit is persisted, then returns the resulting preferences snapshot.
     */
    suspend operator fun invoke(): Preferences {
        val dataStore = repository.getDataStore(repository.context)
        return dataStore.edit { preferences ->
            preferences[stringPreferencesKey("appLovinCountry")] = country
        }
    }
}
