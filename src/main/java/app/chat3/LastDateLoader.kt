/*
 * Reads the last_date string once from the repository's DataStore, with first() stopping after the
 * current snapshot; unset yields "".
 */
package app.chat3

import kotlinx.coroutines.flow.first

class LastDateLoader(
    private val repository: ChatRepository
) {

    suspend fun load(): String {

        val dataStore =
            repository.getDataStore(repository.context)

        return (
            LastDateFlow(
                dataStore.data
            )
        ).first() ?: ""
    }
}
