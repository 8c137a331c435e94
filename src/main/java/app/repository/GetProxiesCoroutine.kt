/*
 * Reads the first snapshot of the stored proxy string and splits it on commas.
 */
package app.repository

import kotlinx.coroutines.flow.first

class GetProxiesCoroutine(
    private val repository: AppRepository
) {
    suspend operator fun invoke(): List<String> {
        val dataStore = repository.getDataStore(repository.context).data

        val raw = ProxyPrefsFlow(dataStore).first()

        // Blank pieces from ",," or trailing commas are dropped, and an unset key gives an empty
        // list.
        return raw?.split(",")?.filter { it.isNotBlank() } ?: emptyList()
    }
}
