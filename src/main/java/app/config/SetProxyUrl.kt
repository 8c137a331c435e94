/*
 * Saves proxyUrl as a String preference under the "proxyUrl" key in the manager's store.
 */
package app.config

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey

class SetProxyUrl(val manager: ChatConfigManager, val proxyUrl: String) {
    suspend fun save() = with(manager) {
        // The value is stored as given, with no check.
        store.edit {
            it[stringPreferencesKey("proxyUrl")] = proxyUrl
        }
    }
}
