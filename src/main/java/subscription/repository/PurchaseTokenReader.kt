/*
 * Reads the saved purchase token once from the repository's preferences DataStore. It maps the
 * data flow to the purchase_token key and waits for the first emission.
 */
package subscription.repository

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

class PurchaseTokenReader internal constructor(
    private val repository: SubscriptionRepository
) {

    suspend fun read(): String {
        val dataStore = repository.dataStore
        val flow = dataStore.data.mapToken()
        // The first call to first() stops collecting after one value, and orEmpty turns a missing
        // token into an empty string, so this never returns null.
        return flow.first().orEmpty()
    }

    private fun Flow<Preferences>.mapToken(): Flow<String?> = this.map { prefs ->
        prefs[stringPreferencesKey("purchase_token")]
    }
}
