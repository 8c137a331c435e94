/*
 * Maps a Preferences stream to the chat first-use flag by wrapping each downstream collector in
 * the matching emitter.
 */
package app.user.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AiFriendsChatFirstUseFlow(
    private val upstream: Flow<Preferences>
) : Flow<Boolean?> {
    override suspend fun collect(collector: FlowCollector<Boolean?>) {
        upstream.collect(AiFriendsChatFirstUseEmitter(collector))
    }
}
