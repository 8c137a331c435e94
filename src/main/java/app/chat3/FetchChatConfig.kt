/*
 * Downloads the remote chat configuration JSON, pushes each setting into the repository's
 * chatConfigManager and proxyVersion, and returns the rest as a ChatConfig. OkHttp's execute
 * blocks the calling thread. Missing keys fall back to 0 for most numbers, 30 seconds for the
 * timeout, -1 for the TTL and a built-in proxy URL. Any exception returns ChatConfig with TTL -1
 * and 12 messages per day, and setters already called before the failure stay applied.
 */
package app.chat3

import app.chat.ChatConfig
import app.net.Endpoints
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

suspend fun fetchChatConfig(repository: ChatRepository): ChatConfig {
    return try {
        val client = OkHttpClient()
        val request = Request.Builder()
            .url(Endpoints.resolve("https://app-config.example/chat_config.json")) // URL конфигурации
            .build()

        client.newCall(request).execute().use { response ->
            val json = JSONObject(response.body?.string() ?: "")

            val historyJson = json.optJSONObject("history")
            val proxyJson = json.optJSONObject("proxy")
            val auth = json.optString("auth")
            repository.chatConfigManager.setAuthToken(auth)

            // Установить Proxy URL с использованием метода setProxyUrl
            var proxyUrl = json.optString("proxyUrl")
            if (proxyUrl.isNullOrBlank()) {
                proxyUrl = "https://free.churchless.tech/v1/chat/completions"
            }
            repository.chatConfigManager.setProxyUrl(proxyUrl)

            var requestTimeoutSeconds = json.optLong("requestTimeoutSeconds")
            // optLong gives 0 for a missing key, so a missing timeout and an explicit 0 both
            // become 30.
            if (requestTimeoutSeconds == 0L) {
                requestTimeoutSeconds = 30
            }
            repository.chatConfigManager.setRequestTimeout(requestTimeoutSeconds)

            val retryCount = json.optInt("retryCount")
            repository.chatConfigManager.setRetryCount(retryCount)

            val msgPerReward = json.optInt("msgPerReward")
            repository.chatConfigManager.setMsgPerReward(msgPerReward)


            // Without a "history" object, all four history limits become 0.
            val wordMaxCount = historyJson?.optInt("wordMaxCount") ?: 0
            repository.chatConfigManager.setWordMaxCount(wordMaxCount)

            val sizeBytes = historyJson?.optInt("sizeBytes") ?: 0
            repository.chatConfigManager.setSizeBytes(sizeBytes)

            val maxTokensFree = historyJson?.optInt("maxTokensFree") ?: 0
            val maxTokensPaid = historyJson?.optInt("maxTokensPaid") ?: 0

            repository.proxyVersion = proxyJson?.optInt("proxyVersion") ?: 0
            // The explicit -1 default matches the TTL used by the fallback config.
            val configTTLMinutes = json.optInt("configTTLMinutes", -1)
            val msgLimitPerDay = json.optInt("msgLimitPerDay")
            ChatConfig(configTTLMinutes, msgLimitPerDay, maxTokensFree, maxTokensPaid)
        }
    } catch (e: Exception) {
        e.printStackTrace()
        ChatConfig(configTTL = -1, msgLimitPerDay = 12)
    }
}
