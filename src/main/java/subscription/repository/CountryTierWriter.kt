/*
 * Writes the tier level given at construction into the repository's preferences DataStore under
 * the integer key country_tier_level, overwriting any earlier value.
 */
package subscription.repository

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.edit

class CountryTierWriter internal constructor(
    private val repository: SubscriptionRepository,
    private val tierLevel: Int
) {

    /**
     * Suspends until the edit is committed and then returns the preferences snapshot that includes
     * the new tier.
     */
    suspend fun write(): Preferences {
        val dataStore = repository.dataStore
        return dataStore.edit { prefs ->
            prefs[intPreferencesKey("country_tier_level")] = tierLevel
        }
    }
}
