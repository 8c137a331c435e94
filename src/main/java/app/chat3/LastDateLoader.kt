package app.chat3

import unnamed.FlowOperators

class LastDateLoader(
    private val repository: ChatRepository
) {

    suspend fun load(): String {

        val dataStore =
            repository.dataStore(repository.appContext)

        // An unset last_date comes back as an empty string, not null.
        return FlowOperators.first(
            LastDateFlow(
                dataStore.data
            )
        ) ?: ""
    }
}
