/*
 * Exposes the stored last_date string as a flow of nullable Strings by passing each Preferences
 * snapshot through a LastDateMapper.
 */
package app.chat3

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LastDateFlow(
    private val flow:
        Flow<Preferences>
) : Flow<String?> {

    override suspend fun collect(
        collector:
            FlowCollector<String?>
    ) {

        flow.collect(
            LastDateMapper(collector)
        )
    }
}
