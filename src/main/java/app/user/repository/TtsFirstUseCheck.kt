package app.user.repository

import kotlinx.coroutines.flow.first

/**
 * Reads only the current snapshot of the store and then stops, so later writes are not observed.
 */
class TtsFirstUseCheck(
    private val repository: UserRepository
) {
    // A flag that was never stored counts as first use.
    suspend operator fun invoke(): Boolean =
        TtsFirstUseFlow(
            repository.getDataStore(repository.context)
                .data
        )
            .first() ?: true
}
