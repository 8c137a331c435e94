/*
 * Reads the stored country_tier_level integer from the repository's preferences DataStore, using
 * only the first snapshot it emits.
 */
package subscription.repository

import androidx.datastore.preferences.core.intPreferencesKey
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map

class CountryTierLevelJob(
    private val repository: SubscriptionRepository,
) {
    suspend fun getCountryTierLevel(): Int {
        val tierLevelFlow = repository.dataStore.data
            .map { preferences ->
                preferences[intPreferencesKey("country_tier_level")]
            }

        // Falls back to 0 when the key is unset or the flow ends without emitting.
        return tierLevelFlow.firstOrNull() ?: 0
    }

}
