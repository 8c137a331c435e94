package app.chat3

import unnamed.FlowOperators

class ChatOpenedLoader(
    private val repository: ChatRepository
) {

    suspend fun load(): Int {

        val dataStore =
            repository.dataStore(repository.appContext)

        // A missing chat_opened count reads as 0 rather than null.
        return FlowOperators.first(
            ChatOpenedFlow(
                dataStore.data
            )
        ) ?: 0
    }
}
