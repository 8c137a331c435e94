/*
 * Reads the stored currency once from the repository's preferences DataStore. It maps the data
 * flow to the currency key and takes only the first emitted value.
 */
package subscription.repository

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

class CurrencyReader internal constructor(
    private val repository: SubscriptionRepository
) {

    /**
     * Returns null when no currency has been saved, because the key lookup yields null and no
     * default is applied.
     */
    suspend fun read(): String? {
        val dataStore = repository.dataStore
        val flow = dataStore.data.mapCurrency()
        return flow.first()
    }

    private fun Flow<Preferences>.mapCurrency(): Flow<String?> = this.map { prefs ->
        prefs[stringPreferencesKey("currency")]
    }
}
