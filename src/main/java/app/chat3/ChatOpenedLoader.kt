/*
 * Reads the chat_opened count once from the repository's DataStore, with first() stopping after
 * the current snapshot; an absent key gives 0.
 */
package app.chat3

import kotlinx.coroutines.flow.first

class ChatOpenedLoader(
    private val repository: ChatRepository
) {

    suspend fun load(): Int {

        val dataStore =
            repository.getDataStore(repository.context)

        return (
            ChatOpenedFlow(
                dataStore.data
            )
        ).first() ?: 0
    }
}
