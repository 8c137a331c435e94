package app.repository

import kotlinx.coroutines.flow.first

/**
 * Takes one snapshot only, so later consent changes are not observed.
 */
internal class SkipConsentCoroutine(private val repository: AppRepository) {
    // A missing stored value counts as false
    suspend operator fun invoke() = SkipConsentFlow(
        repository.getDataStore(repository.context).data
    ).first() ?: false
}
