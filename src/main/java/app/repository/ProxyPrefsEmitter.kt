/*
 * Adapts a String? collector to receive Preferences, forwarding each snapshot's "free_proxies"
 * value to the wrapped collector, or null when that value is unset.
 */
package app.repository

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.FlowCollector

class ProxyPrefsEmitter(
    private val collector: FlowCollector<String?>
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        val raw = value[stringPreferencesKey("free_proxies")]
        collector.emit(raw)
    }
}
