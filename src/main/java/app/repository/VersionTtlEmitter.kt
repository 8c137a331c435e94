/*
 * Adapts an Int? collector so it takes Preferences: each snapshot is forwarded as its "versionTtl"
 * integer, or null if no value is stored.
 */
package app.repository

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.intPreferencesKey
import kotlinx.coroutines.flow.FlowCollector

internal class VersionTtlEmitter(private val collector: FlowCollector<Int?>): FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        collector.emit(
            value[intPreferencesKey("versionTtl")]
        )
    }
}
