/*
 * Exposes the opened value stored for one topic as a flow of nullable Ints, passing each
 * Preferences snapshot to a TopicOpenedMapper bound to the same topicId.
 */
package app.chat3

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TopicOpenedFlow(
    private val flow:
        Flow<Preferences>,

    private val topicId:
        String
) : Flow<Int?> {

    override suspend fun collect(
        collector:
            FlowCollector<Int?>
    ) {

        flow.collect(
            TopicOpenedMapper(
                collector = collector,
                topicId = topicId
            )
        )
    }
}
