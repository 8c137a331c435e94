/*
 * Writes the given byte limit into the manager's preferences store under the "maxSizeBytes" Int
 * key.
 */
package app.config

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey

class SetMaxSizeBytes(val manager: ChatConfigManager, val maxSizeBytes: Int) {
    suspend fun save() = with(manager) {
        // edit suspends until the change is persisted.
        store.edit {
            it[intPreferencesKey("maxSizeBytes")] = maxSizeBytes
        }
    }
}
