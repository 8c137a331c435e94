/*
 * Writes the given version string under the "version" key, replacing any earlier value; edit
 * suspends until the change is persisted.
 */
package app.repository

import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.edit

internal class SaveVersionCoroutine(
    private val r: AppRepository,
    private val version: String
) {
    suspend operator fun invoke() = r.getDataStore(
        r.context
    ).edit { p -> p[stringPreferencesKey("version")] = version }
}
