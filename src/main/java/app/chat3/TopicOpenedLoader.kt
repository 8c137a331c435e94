/*
 * Reads once the opened value stored for one topicId in the repository's DataStore, with first()
 * stopping after the current snapshot; absent gives 0.
 */
package app.chat3

import kotlinx.coroutines.flow.first

class TopicOpenedLoader(
    private val repository: ChatRepository,
    private val topicId: String
) {

    suspend fun load(): Int {

        val dataStore =
            repository.getDataStore(repository.context)

        return (
            TopicOpenedFlow(
                flow = dataStore.data,
                topicId = topicId
            )
        ).first() ?: 0
    }
}
