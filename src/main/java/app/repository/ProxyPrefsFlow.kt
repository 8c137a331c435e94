/*
 * Maps a Preferences flow to the proxy string by collecting it through ProxyPrefsEmitter, emitting
 * one value per upstream snapshot.
 */
package app.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ProxyPrefsFlow(
    private val flow: Flow<Preferences>
) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        flow.collect(ProxyPrefsEmitter(collector))
    }
}
