/*
 * Narrows each Preferences snapshot to the chat first-use boolean and forwards it downstream.
 */
package app.user.repository

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import kotlinx.coroutines.flow.FlowCollector

class AiFriendsChatFirstUseEmitter(
    private val collector: FlowCollector<Boolean?>
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // A never-written key gives null here, and AiFriendsChatFirstUseCheck reads that null as
        // true.
        collector.emit(value[booleanPreferencesKey("ai_friends_chat_first_use")])
    }
}
