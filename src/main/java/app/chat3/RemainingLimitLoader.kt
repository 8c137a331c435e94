/*
 * Reads the remaining_message_limit once from the repository's DataStore, with first() stopping
 * after the current snapshot; an absent key gives 0.
 */
package app.chat3

import kotlinx.coroutines.flow.first

class RemainingLimitLoader(
    private val repository: ChatRepository
) {

    suspend fun load(): Int {

        val dataStore =
            repository.getDataStore(repository.context)

        return (
            RemainingLimitFlow(
                dataStore.data
            )
        ).first() ?: 0
    }
}
