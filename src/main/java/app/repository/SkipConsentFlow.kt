/*
 * Turns the store's Preferences flow into "consent" values by collecting it through
 * SkipConsentEmitter, one value out per snapshot, so first() stops after one read.
 */
package app.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SkipConsentFlow(private val source: Flow<Preferences>): Flow<Boolean?> {
    override suspend fun collect(collector: FlowCollector<Boolean?>) {
        source.collect(
            SkipConsentEmitter(collector)
        )
    }
}
