/*
 * Narrows each Preferences snapshot to the boolean under TTSFirstUse and forwards it downstream.
 */
package app.user.repository

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import kotlinx.coroutines.flow.FlowCollector

class TtsFirstUseEmitter(
    private val collector: FlowCollector<Boolean?>
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // Null means the key was never written, and TtsFirstUseCheck maps that null to true.
        collector.emit(value[booleanPreferencesKey("TTSFirstUse")])
    }
}
