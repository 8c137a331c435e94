package app.repository

import app.datastore.PreferencesKeys
import androidx.datastore.preferences.core.edit

internal class SaveProxiesCoroutine(
    private val repository: AppRepository,
    private val proxies: Collection<String>
) {
    /**
     * Items containing commas cannot be split back apart; an empty collection stores "", and
     * ["a","b"] stores "a,b".
     */
    suspend operator fun invoke() = repository.getDataStore(
        repository.context
    ).edit { prefs ->
        prefs[PreferencesKeys.stringKey("free_proxies")] =
            proxies.joinToString(",")
    }
}
