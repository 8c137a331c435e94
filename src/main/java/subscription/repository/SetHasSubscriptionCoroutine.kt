/*
 * Records whether a subscription is held as one Boolean in the repository's shared preferences
 * store, and each call to the instance rewrites that flag.
 */
package subscription.repository

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit

internal class SetHasSubscriptionCoroutine(
    private val repository: SubscriptionRepository,
    private val hasSubscription: Boolean
) {
    suspend operator fun invoke(): Preferences {
        return repository
            .dataStore
            .edit { preferences ->
                preferences[hasSubscriptionPreferencesKey] = hasSubscription
            }
    }

    companion object {
        /**
         * Because the key is typed as Boolean, the stored entry holds only true or false.
         */
        private val hasSubscriptionPreferencesKey = booleanPreferencesKey("has_subscription")
    }
}
