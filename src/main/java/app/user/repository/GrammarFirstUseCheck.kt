/*
 * Reports whether the GrammarFirstUse flag counts as first use by reading it from the repository's
 * preferences DataStore. GrammarFirstUseFlow wraps the DataStore data flow, and its collector maps
 * each Preferences snapshot to the stored boolean, or null when the key is absent.
 */
package app.user.repository

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first

internal class GrammarFirstUseCheck(
    private val repository: UserRepository
) {

    suspend fun check(): Boolean {
        val dataStore = repository.getDataStore(repository.context)
        // first() stops collecting after one value, so only the current snapshot is read and later
        // updates are ignored.
        val result = GrammarFirstUseFlow(dataStore.data).first()
        // A flag that was never stored counts as first use
        return result ?: true
    }

    private class GrammarFirstUseFlow(
        private val upstream: Flow<Preferences>
    ) : Flow<Boolean?> {

        override suspend fun collect(collector: FlowCollector<Boolean?>) {
            upstream.collect(GrammarFirstUseCollector(collector))
        }

        class GrammarFirstUseCollector(
            private val downstream: FlowCollector<Boolean?>
        ) : FlowCollector<Preferences> {

            /**
             * Each snapshot gives exactly one downstream value, with no filtering or
             * deduplication.
             */
            override suspend fun emit(value: Preferences) {
                val preferenceKey = booleanPreferencesKey("GrammarFirstUse")
                val preferences = value[preferenceKey]
                downstream.emit(preferences)
            }
        }
    }
}
