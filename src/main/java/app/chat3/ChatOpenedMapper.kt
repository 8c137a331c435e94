/*
 * Adapts a collector of nullable Ints so it can receive Preferences snapshots, forwarding only the
 * chat_opened int entry of each one.
 */
package app.chat3

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.intPreferencesKey
import kotlinx.coroutines.flow.FlowCollector

class ChatOpenedMapper(
    private val collector:
        FlowCollector<Int?>
) : FlowCollector<Preferences> {

    override suspend fun emit(
        value: Preferences
    ) {

        // An unset key emits null rather than being skipped, so callers pick their own default.
        collector.emit(
            value[
                intPreferencesKey(
                    "chat_opened"
                )
            ]
        )
    }
}
