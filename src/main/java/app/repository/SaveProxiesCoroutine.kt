/*
 * Stores the proxies as one comma-joined string under "free_proxies", overwriting the old value;
 * for example a:1 and b:2 become "a:1,b:2".
 */
package app.repository

import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.edit

internal class SaveProxiesCoroutine(
    private val repository: AppRepository,
    private val proxies: Collection<String>
) {
    suspend operator fun invoke() = repository.getDataStore(
        repository.context
    ).edit { prefs ->
        prefs[stringPreferencesKey("free_proxies")] =
            proxies.joinToString(",")
    }
}
