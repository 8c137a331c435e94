package app.repository

import kotlinx.coroutines.flow.first

/**
 * Reads only the current snapshot; first() stops collecting after one emission.
 */
internal class VersionTtlCoroutine(private val repository: AppRepository) {
    // A missing stored value counts as 0
    suspend operator fun invoke() = VersionTtlFlow(
        repository.getDataStore(repository.context).data
    ).first() ?: 0
}
