/*
 * Writes msgPerReward as an Int into the manager's preferences store, keyed by "msgPerReward".
 */
package app.config

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey

class SetMsgPerReward(val manager: ChatConfigManager, val msgPerReward: Int) {
    suspend fun save() = with(manager) {
        // save returns the Preferences that edit yields.
        store.edit {
            it[intPreferencesKey("msgPerReward")] = msgPerReward
        }
    }
}
