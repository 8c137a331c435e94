/*
 * Adapts a collector of nullable Strings so it can receive Preferences snapshots, forwarding only
 * the last_date string entry of each one.
 */
package app.chat3

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.FlowCollector

class LastDateMapper(
    private val collector:
        FlowCollector<String?>
) : FlowCollector<Preferences> {

    override suspend fun emit(
        value: Preferences
    ) {

        // An unset key emits null rather than being skipped, so callers pick their own default.
        collector.emit(
            value[
                stringPreferencesKey(
                    "last_date"
                )
            ]
        )
    }
}
