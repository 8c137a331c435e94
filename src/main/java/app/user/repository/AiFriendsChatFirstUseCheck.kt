package app.user.repository

import kotlinx.coroutines.flow.first

/**
 * Reads only the current snapshot of the store, then stops collecting; later writes are not
 * observed.
 */
class AiFriendsChatFirstUseCheck(
    private val repository: UserRepository
) {
    // A flag that was never stored counts as first use.
    suspend operator fun invoke(): Boolean =
        AiFriendsChatFirstUseFlow(
            repository.getDataStore(repository.context)
                .data
        )
            .first() ?: true
}
