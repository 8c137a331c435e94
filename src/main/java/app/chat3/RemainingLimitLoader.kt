package app.chat3

import unnamed.FlowOperators

class RemainingLimitLoader(
    private val repository: ChatRepository
) {

    suspend fun load(): Int {

        val dataStore =
            repository.dataStore(repository.appContext)

        // An unset remaining_message_limit reads as 0, the same as an exhausted limit.
        return FlowOperators.first(
            RemainingLimitFlow(
                dataStore.data
            )
        ) ?: 0
    }
}
