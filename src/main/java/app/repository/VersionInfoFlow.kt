/*
 * Exposes a Preferences flow as a VersionInfo? flow via VersionInfoEmitter, one value per upstream
 * snapshot; GetVersionCoroutine takes only the first.
 */
package app.repository

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import model.VersionInfo

class VersionInfoFlow(
    private val flow: Flow<Preferences>
) : Flow<VersionInfo?> {
    override suspend fun collect(collector: FlowCollector<VersionInfo?>) {
        flow.collect(VersionInfoEmitter(collector))
    }
}
