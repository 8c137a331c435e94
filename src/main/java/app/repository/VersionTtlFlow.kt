/*
 * Turns the Preferences flow into "versionTtl" values by collecting through VersionTtlEmitter;
 * each snapshot yields one value, so first() needs just one read.
 */
package app.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class VersionTtlFlow(private val source: Flow<Preferences>): Flow<Int?> {
    override suspend fun collect(collector: FlowCollector<Int?>) {
        source.collect(
            VersionTtlEmitter(collector)
        )
    }
}
