/*
 * Reads the has_subscription flag once from the repository's preferences DataStore. It maps the
 * data flow to that boolean key and waits for the first emission.
 */
package subscription.repository

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

class SubscriptionStatusReader internal constructor(
    private val repository: SubscriptionRepository
) {

    suspend fun read(): Boolean {
        val dataStore = repository.dataStore
        val flow = dataStore.data.mapStatus()
        // When the key is absent the mapped value is null, and the elvis operator turns it into
        // false rather than passing null on.
        return flow.first() ?: false
    }

    private fun Flow<Preferences>.mapStatus(): Flow<Boolean?> = this.map { prefs ->
        prefs[booleanPreferencesKey("has_subscription")]
    }
}
