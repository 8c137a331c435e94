/*
 * Reads the stored purchased_product string once from the repository's preferences DataStore. It
 * maps the data flow to that key and takes the first emitted value.
 */
package subscription.repository

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

class PurchasedProductReader internal constructor(
    private val repository: SubscriptionRepository
) {

    suspend fun read(): String {
        val dataStore = repository.dataStore
        val flow = dataStore.data.mapProduct()
        // If nothing is stored under purchased_product, orEmpty replaces the null with an empty
        // string, so callers get a non-null result.
        return flow.first().orEmpty()
    }

    private fun Flow<Preferences>.mapProduct(): Flow<String?> = this.map { prefs ->
        prefs[stringPreferencesKey("purchased_product")]
    }
}
