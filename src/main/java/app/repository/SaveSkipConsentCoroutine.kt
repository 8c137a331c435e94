/*
 * Sets the "consent" preference to true; this helper only writes true, which SkipConsentCoroutine
 * later reads back through SkipConsentFlow.
 */
package app.repository

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit

internal class SaveSkipConsentCoroutine(private val repository: AppRepository) {

    suspend operator fun invoke() = repository.getDataStore(
        repository.context
    ).edit { p -> p[booleanPreferencesKey("consent")] = true }
}
