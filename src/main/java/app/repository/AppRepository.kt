/*
 * Gives suspend access to app settings kept in a preferences DataStore file named "app". Each
 * public method builds a one-shot helper object around this repository and invokes it, and most
 * first switch to the IO dispatcher. The save and read helpers in this package reach the store
 * through getDataStore, so their reads and writes share one store. Reads wrap the store's data
 * flow in a small Flow and take its first snapshot, using a default when the key is absent.
 */
package app.repository

import app.ui.AbTestValues
import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore
import app.chat5.NewChatDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import model.VersionInfo

class AppRepository(val context: Context, private val abValues: AbTestValues, private val newChatDao: NewChatDao) {

    /**
     * The delegate opens the DataStore lazily on first access and then reuses it; getDataStore
     * exposes it to the internal helper classes.
     */
    private val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "app")
    internal fun getDataStore(context: Context) = context.dataStore

    suspend fun isAdsEnableAfterFirstMessage(): Boolean = withContext(Dispatchers.IO) { true }

    suspend fun saveVersion(version: String) = withContext(Dispatchers.IO) {
        SaveVersionCoroutine(this@AppRepository, version)()
    }

    suspend fun getVersionTtl() = withContext(Dispatchers.IO) { VersionTtlCoroutine(this@AppRepository)() }

    suspend fun saveProxies(proxies: Collection<String>) = withContext(Dispatchers.IO) {
        SaveProxiesCoroutine(this@AppRepository, proxies)()
    }

    suspend fun isSkipConsent() = withContext(Dispatchers.IO) { SkipConsentCoroutine(this@AppRepository)() }

    suspend fun saveSkipConsent()= withContext(Dispatchers.IO) { SaveSkipConsentCoroutine(this@AppRepository)() }

    /**
     * The version JSON from the server (saved with its TTL), or the stored copy when the fetch
     * fails; the flag tells which.
     */
    suspend fun fetchVersion(): Pair<VersionInfo, Boolean> = FetchVersionCoroutine(this@AppRepository)()

    /**
     * The stored proxy list is read on the IO dispatcher, the same as the other reads.
     */
    suspend fun getProxies(): List<String> = withContext(Dispatchers.IO) { GetProxiesCoroutine(this@AppRepository)() }
}
