/*
 * Stores maxTokens in the manager's preferences store under the "maxTokens" Int key when save
 * runs.
 */
package app.config

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey

class SetMaxTokens(val manager: ChatConfigManager, val maxTokens: Int) {
    suspend fun save() = with(manager) {
        // A later save replaces the earlier value.
        store.edit {
            it[intPreferencesKey("maxTokens")] = maxTokens
        }
    }
}
