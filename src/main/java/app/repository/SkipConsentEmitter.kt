/*
 * Adapts a Boolean? collector so it accepts Preferences: each snapshot is passed on as its
 * "consent" value, or null when that key was never written.
 */
package app.repository

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import kotlinx.coroutines.flow.FlowCollector

internal class SkipConsentEmitter(private val collector: FlowCollector<Boolean?>): FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        collector.emit(
            value[booleanPreferencesKey("consent")]
        )
    }
}
