/*
 * Adapts a collector of nullable Ints to receive Preferences snapshots, forwarding the int entry
 * keyed by this mapper's topicId.
 */
package app.chat3

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.intPreferencesKey
import kotlinx.coroutines.flow.FlowCollector

class TopicOpenedMapper(
    private val collector:
        FlowCollector<Int?>,

    private val topicId:
        String
) : FlowCollector<Preferences> {

    override suspend fun emit(
        value: Preferences
    ) {

        collector.emit(
            value[
                intPreferencesKey(
                    "topic_opened_room_$topicId"
                )
            ]
        )
    }
}
