/*
 * Reports whether the boolean onboarding flag is set, the key that SkipOnboardingSaver writes as
 * true. OnboardingFlow adapts the DataStore data flow, and its collector maps each snapshot to the
 * stored flag or null, of which check takes only the first.
 */
package app.user.repository

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first

internal class OnboardingCheck(
    private val repository: UserRepository
) {

    suspend fun check(): Boolean {
        val dataStore = repository.getDataStore(repository.context)
        val result = OnboardingFlow(dataStore.data).first()
        // The default here is false, the opposite of GrammarFirstUseCheck, so an empty DataStore
        // reports the flag as unset.
        return result ?: false
    }

    private class OnboardingFlow(
        private val upstream: Flow<Preferences>
    ) : Flow<Boolean?> {

        override suspend fun collect(collector: FlowCollector<Boolean?>) {
            upstream.collect(OnboardingCollector(collector))
        }

        class OnboardingCollector(
            private val downstream: FlowCollector<Boolean?>
        ) : FlowCollector<Preferences> {

            override suspend fun emit(value: Preferences) {
                val preferenceKey = booleanPreferencesKey("onboarding")
                val preferences = value[preferenceKey]
                downstream.emit(preferences)
            }
        }
    }
}
