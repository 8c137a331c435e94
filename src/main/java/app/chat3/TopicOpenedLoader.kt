package app.chat3

import unnamed.FlowOperators

class TopicOpenedLoader(
    private val repository: ChatRepository,
    private val topicId: String
) {

    suspend fun load(): Int {

        val dataStore =
            repository.dataStore(repository.appContext)

        // Each topic keeps its own counter; a topic never opened reads as 0.
        return FlowOperators.first(
            TopicOpenedFlow(
                flow = dataStore.data,
                topicId = topicId
            )
        ) ?: 0
    }
}
