package app.config

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import app.net.Endpoints
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

/**
 * The stored chat config ("chat_config" DataStore): the Set* classes of this package write one key
 * each, the chat code reads the proxy URL, timeout, retry count and limits back. One instance per
 * process (a second DataStore on the same file throws).
 */
class ChatConfigManager(private val context: Context) {

    /**
     * The delegate belongs to this instance, so a second ChatConfigManager would open a second
     * store on the same file.
     */
    private val Context.configStore: DataStore<Preferences> by preferencesDataStore(name = "chat_config")
    val store: DataStore<Preferences> get() = context.configStore

    suspend fun setAuthToken(auth: String) = withContext(Dispatchers.IO) {
        store.edit { it[stringPreferencesKey("auth")] = auth }
    }

    suspend fun setProxyUrl(proxyUrl: String) = withContext(Dispatchers.IO) { SetProxyUrl(this@ChatConfigManager, proxyUrl).save() }

    suspend fun setRequestTimeout(seconds: Long) = withContext(Dispatchers.IO) { SetRequestTimeoutSeconds(this@ChatConfigManager, seconds).save() }

    suspend fun setRetryCount(retryCount: Int) = withContext(Dispatchers.IO) { SetRetryCount(this@ChatConfigManager, retryCount).save() }

    suspend fun setMsgPerReward(msgPerReward: Int) = withContext(Dispatchers.IO) { SetMsgPerReward(this@ChatConfigManager, msgPerReward).save() }

    suspend fun setWordMaxCount(wordMaxCount: Int) = withContext(Dispatchers.IO) { SetMaxWordCount(this@ChatConfigManager, wordMaxCount).save() }

    suspend fun setSizeBytes(sizeBytes: Int) = withContext(Dispatchers.IO) { SetMaxSizeBytes(this@ChatConfigManager, sizeBytes).save() }

    /**
     * Each getter below takes its own snapshot, so two getters called in a row may see different
     * configs.
     */
    private suspend fun snapshot(): Preferences = withContext(Dispatchers.IO) { store.data.first() }


    /** The configured chat endpoint, null until a config was stored. */
    suspend fun getProxyUrl(): String? = snapshot()[stringPreferencesKey("proxyUrl")]

    /** Connect and read timeout of the chat stream; 30 s until a config was stored. */
    suspend fun getTimeoutSeconds(): Long = snapshot()[longPreferencesKey("requestTimeoutSeconds")] ?: 30L

    /** How often a timed-out message is sent again; 3 until a config was stored. */
    suspend fun getMaxRetryCount(): Int = snapshot()[intPreferencesKey("retryCount")] ?: 3

    /** Messages per rewarded ad (the daily counter is compared with it). */
    suspend fun getLimit(): Int = snapshot()[intPreferencesKey("msgPerReward")] ?: 0

    /**
     * 0 until a config was stored.
     */
    suspend fun getMaxWordCount(): Int = snapshot()[intPreferencesKey("maxWordCount")] ?: 0

    /**
     * 0 until a config was stored.
     */
    suspend fun getMaxSizeBytes(): Int = snapshot()[intPreferencesKey("maxSizeBytes")] ?: 0

    /**
     * Run on app open: fetches the chat config again and stores its auth token and settings, with
     * the same defaults as fetchChatConfig. A failed fetch keeps what is stored.
     */
    suspend fun refreshToken() = withContext(Dispatchers.IO) {
        try {
            val request = Request.Builder()
                .url(Endpoints.resolve("https://app-config.example/chat_config.json"))
                .build()
            OkHttpClient().newCall(request).execute().use { response ->
                val json = JSONObject(response.body?.string() ?: "")
                // Each key is written in its own edit, so a failure partway keeps the keys written
                // before it.
                setAuthToken(json.optString("auth"))
                // A missing or blank proxy URL falls back to this fixed URL.
                setProxyUrl(json.optString("proxyUrl").ifBlank { "https://free.churchless.tech/v1/chat/completions" })
                // A missing or zero timeout becomes 30 s, the same default as getTimeoutSeconds.
                setRequestTimeout(json.optLong("requestTimeoutSeconds").takeIf { it != 0L } ?: 30L)
                // A missing retry count is stored as 0, not as the getter's default of 3.
                setRetryCount(json.optInt("retryCount"))
                setMsgPerReward(json.optInt("msgPerReward"))
                val history = json.optJSONObject("history")
                // Without a history object, both limits are stored as 0.
                setWordMaxCount(history?.optInt("wordMaxCount") ?: 0)
                setSizeBytes(history?.optInt("sizeBytes") ?: 0)
            }
        } catch (e: Exception) {
            // Errors are only printed. The caller sees the call return normally.
            e.printStackTrace()
        }
    }
}
