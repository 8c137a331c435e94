/*
 * Persists the request timeout, in seconds, as a Long under the "requestTimeoutSeconds" preference
 * key.
 */
package app.config

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey

class SetRequestTimeoutSeconds(val manager: ChatConfigManager, val requestTimeoutSeconds: Long) {
    suspend fun save() = with(manager) {
        // A Long key is needed here because the value is a Long, unlike the Int settings.
        store.edit {
            it[longPreferencesKey("requestTimeoutSeconds")] = requestTimeoutSeconds
        }
    }
}
