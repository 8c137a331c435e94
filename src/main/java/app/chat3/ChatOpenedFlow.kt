/*
 * Exposes the stored chat_opened count as a flow of nullable Ints by passing each Preferences
 * snapshot through a ChatOpenedMapper.
 */
package app.chat3

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ChatOpenedFlow(
    private val flow:
        Flow<Preferences>
) : Flow<Int?> {

    override suspend fun collect(
        collector:
            FlowCollector<Int?>
    ) {

        flow.collect(
            ChatOpenedMapper(collector)
        )
    }
}
