/*
 * Saves one currency string into the repository's shared preferences store, replacing any prior
 * value.
 */
package subscription.repository

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey

internal class SetCurrencyCoroutine(
    private val repository: SubscriptionRepository,
    private val currency: String
) {
    suspend operator fun invoke(): Preferences {
        return repository
            .dataStore
            .edit { preferences ->
                preferences[currencyPreferencesKey] = currency
            }
    }

    companion object {
        /**
         * Renaming this key would leave currencies saved under the old name unread.
         */
        private val currencyPreferencesKey = stringPreferencesKey("currency")
    }
}
