/*
 * Saves the purchased product's string into the repository's shared preferences store as a single
 * edit that replaces any earlier value.
 */
package subscription.repository

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey

internal class SetPurchasedProductCoroutine(
    private val repository: SubscriptionRepository,
    private val purchasedProduct: String
) {
    /**
     * An empty string is stored as it is and does not remove the entry.
     */
    suspend operator fun invoke(): Preferences {
        return repository
            .dataStore
            .edit { preferences ->
                preferences[purchasedProductPreferencesKey] = purchasedProduct
            }
    }

    companion object {
        private val purchasedProductPreferencesKey = stringPreferencesKey("purchased_product")
    }
}
