/*
 * Turns each Preferences snapshot's "version" string into a VersionInfo and forwards it
 * downstream. The result is null when the key is missing or holds invalid JSON.
 */
package app.repository

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.FlowCollector
import org.json.JSONObject
import model.VersionInfo

class VersionInfoEmitter(
    private val collector: FlowCollector<VersionInfo?>
) : FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        val raw = value[stringPreferencesKey("version")]

        // A parse failure is swallowed, so a corrupt stored value emits null instead of ending
        // collection.
        val obj = raw?.let { try { JSONObject(it) } catch (e: Exception) { null } }

        val result = obj?.let {
            // The as? Int cast means a stored 5 gives 5, while "5", 5.5 or a missing field gives
            // 0.
            VersionInfo(
                minVersionCode = it.opt("minRequiredVersionCode") as? Int ?: 0,
                latestVersionCode = it.opt("minRecommendedVersionCode") as? Int ?: 0
            )
        }

        collector.emit(result)
    }
}
