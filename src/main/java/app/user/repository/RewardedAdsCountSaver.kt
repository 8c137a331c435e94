/*
 * Writes the count given at construction under the int key rewarded_ads_success_message and
 * returns the updated preferences.
 */
package app.user.repository

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.edit

internal class RewardedAdsCountSaver(
    private val repository: UserRepository,
    private val count: Int
) {

    suspend fun save(): Preferences {
        val dataStore = repository.getDataStore(repository.context)
        return dataStore.edit {
            val preferenceKey = intPreferencesKey("rewarded_ads_success_message")
            // The value replaces any earlier one as given, including zero or negative counts.
            it[preferenceKey] = count
        }
    }
}
