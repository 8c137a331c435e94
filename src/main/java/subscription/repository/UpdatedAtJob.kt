/*
 * Reads the stored country_tier_level_updated_at long from the repository's preferences DataStore,
 * using only the first snapshot it emits.
 */
package subscription.repository

import androidx.datastore.preferences.core.longPreferencesKey
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map

class UpdatedAtJob(
    private val repository: SubscriptionRepository,
) {
    suspend fun getCountryTierLevelUpdatedAt(): Long {
        val updatedAtFlow =
            repository.dataStore.data
                .map { preferences ->
                    preferences[longPreferencesKey("country_tier_level_updated_at")]
                }

        // Returns 0L when the key has never been written or no snapshot is emitted.
        return updatedAtFlow.firstOrNull() ?: 0L
    }

}
