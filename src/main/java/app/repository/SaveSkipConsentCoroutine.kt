package app.repository

import app.datastore.PreferencesKeys
import androidx.datastore.preferences.core.edit

internal class SaveSkipConsentCoroutine(private val repository: AppRepository) {

    /**
     * Only ever sets true; nothing here clears the flag back to false.
     */
    suspend operator fun invoke() = repository.getDataStore(
        repository.context
    ).edit { p -> p[PreferencesKeys.booleanKey("consent")] = true }
}
