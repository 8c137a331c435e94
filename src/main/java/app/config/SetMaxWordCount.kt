/*
 * Saves maxWordCount under the "maxWordCount" Int key of the preferences store that the manager
 * owns.
 */
package app.config

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey

class SetMaxWordCount(val manager: ChatConfigManager, val maxWordCount: Int) {
    suspend fun save() = with(manager) {
        // store is read from manager through the with scope.
        store.edit {
            it[intPreferencesKey("maxWordCount")] = maxWordCount
        }
    }
}
