/*
 * Stores a single Long under a fixed key in the repository's shared preferences store, overwriting
 * any earlier value.
 */
package subscription.repository

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey

internal class SetCountryTierLevelUpdatedAtCoroutine(
    private val repository: SubscriptionRepository,
    private val updatedAt: Long
) {
    /**
     * Suspends until the edit is written to disk, then returns the preferences snapshot that
     * includes the new value.
     */
    suspend operator fun invoke(): Preferences {
        return repository
            .dataStore
            .edit { preferences ->
                preferences[updatedAtPreferencesKey] = updatedAt
            }
    }

    companion object {
        private val updatedAtPreferencesKey = longPreferencesKey("country_tier_level_updated_at")
    }
}
