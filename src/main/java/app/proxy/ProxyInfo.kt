/*
 * Holds a proxy's endpoint URL, retry count and string settings, with JSON field names fixed for
 * Gson.
 */
package app.proxy

import com.google.gson.annotations.SerializedName

data class ProxyInfo(
    @SerializedName("url") val url: String = "https://chat.service.example/v1/chat/completions",
    @SerializedName("retry") val retry: Int = 3,
    @SerializedName("configs") val configs: Map<String, String> = emptyMap(),
) {
    companion object {
        /**
         * A shared instance built from the constructor defaults.
         */
        val DEFAULT = ProxyInfo()
    }
}
