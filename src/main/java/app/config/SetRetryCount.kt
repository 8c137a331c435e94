/*
 * Stores retryCount under the "retryCount" Int key of the preferences store that the manager
 * holds.
 */
package app.config

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey

class SetRetryCount(val manager: ChatConfigManager, val retryCount: Int) {
    suspend fun save() = with(manager) {
        // The edit is applied as a single write.
        store.edit {
            it[intPreferencesKey("retryCount")] = retryCount
        }
    }
}
