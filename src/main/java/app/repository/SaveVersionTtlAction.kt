/*
 * Stores the given ttl in the repository's preferences DataStore under int key "versionTtl"; each
 * save overwrites the previous value.
 */
package app.repository

import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.edit

internal class SaveVersionTtlAction(private val appRepository: AppRepository, private val ttl: Int) {

    suspend fun save() =
        appRepository.getDataStore(appRepository.context).edit { settings ->
            settings[intPreferencesKey("versionTtl")] = ttl
        }
}
