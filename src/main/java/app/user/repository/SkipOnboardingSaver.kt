/*
 * Sets the boolean onboarding key to true, the same key OnboardingCheck reads, so its check
 * returns true afterwards.
 */
package app.user.repository

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit

internal class SkipOnboardingSaver(
    private val repository: UserRepository
) {

    suspend fun save(): Preferences {
        val dataStore = repository.getDataStore(repository.context)
        return dataStore.edit {
            val preferenceKey = booleanPreferencesKey("onboarding")
            it[preferenceKey] = true
        }
    }
}
