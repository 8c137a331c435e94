/*
 * Returns the stored version from the first store snapshot, or VersionInfo(0, 0) when the key is
 * unset or unparseable.
 */
package app.repository

import kotlinx.coroutines.flow.first
import model.VersionInfo

class GetVersionCoroutine(private val repository: AppRepository) {
    suspend operator fun invoke(): VersionInfo {
        val dataStore = repository.getDataStore(repository.context).data
        val flow = VersionInfoFlow(dataStore)
        return flow.first() ?: VersionInfo(0, 0)
    }
}
