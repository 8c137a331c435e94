package app.chat.config

import android.content.Context
import app.config.ChatConfigManager
import app.locale.HttpClientHolder
import app.locale.LocaleFetchJob
import app.net.Endpoints
import app.proxy.ProxyInfo
import app.repository.AppRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.withContext
import okhttp3.Request

/**
 * Chooses the endpoint of the chat stream: the configured proxy URL, then (for users in China)
 * the stored free proxies, then ProxyInfo.DEFAULT. A proxy stays chosen while it has retries left;
 * the stream's listener resets retriesLeft on success and counts it down on each failure.
 */
class ProxyManager(
    private val context: Context,
    private val chatConfigManager: ChatConfigManager,
    private val appRepository: AppRepository,
) {
    val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    @Volatile
    var currentProxy: ProxyInfo? = null

    /** Retries left on currentProxy. */
    @Volatile
    var retriesLeft: Int = 0

    @Volatile
    private var freeProxies: List<String> = emptyList()

    /**
     * Starts at -1, so the first selection takes index 0.
     */
    private var index = -1

    suspend fun selectProxy(): ProxyInfo {
        val current = currentProxy
        // A proxy that still has retries is reused without rebuilding the list.
        if (current != null && retriesLeft > 0) return current
        // Rebuilt on every call, so its size can change. DEFAULT is always last, so the list is
        // never empty and the modulo never divides by zero.
        val candidates = buildList {
            chatConfigManager.getProxyUrl()?.takeIf { it.isNotBlank() }?.let { add(ProxyInfo(url = it)) }
            freeProxies.forEach { add(ProxyInfo(url = it)) }
            add(ProxyInfo.DEFAULT)
        }
        // The first call takes the first candidate; later calls move on to the next one.
        index = (index + 1) % candidates.size
        // Example: with 3 candidates, index 2 wraps to 0.
        val next = candidates[index]
        currentProxy = next
        retriesLeft = next.retry
        return next
    }

    /** Looks up the user's country; in China the stored free proxies join the candidates. */
    suspend fun getProxyIfChina() {
        val locale = withContext(Dispatchers.IO) {
            val request = Request.Builder()
                .url(Endpoints.resolve("https://chat-api.example/country"))
                .header("Accept-Language", context.resources.configuration.locales[0].toLanguageTag())
                .build()
            LocaleFetchJob(HttpClientHolder(), request).fetchLocale()
        }
        // A null locale or any other country leaves the current choice untouched.
        if (locale?.countryIsoCode == "CN") {
            freeProxies = appRepository.getProxies()
            // Resetting makes the next selectProxy start again from the first candidate.
            currentProxy = null
            retriesLeft = 0
            index = -1
        }
    }
}
