/*
 * Saves a purchase token string into the repository's shared preferences store, overwriting
 * whatever token was there before.
 */
package subscription.repository

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey

internal class SetPurchaseTokenCoroutine(
    private val repository: SubscriptionRepository,
    private val purchaseToken: String
) {
    /**
     * If the edit fails, the previous token stays stored and the exception is passed on to the
     * caller.
     */
    suspend operator fun invoke(): Preferences {
        return repository
            .dataStore
            .edit { preferences ->
                preferences[purchaseTokenPreferencesKey] = purchaseToken
            }
    }

    companion object {
        private val purchaseTokenPreferencesKey = stringPreferencesKey("purchase_token")
    }
}
