/*
 * Posts the text as the JSON message field and returns the lang field of the reply, or null on any
 * failure.
 */
package app.locale

import app.net.Endpoints
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

class LanguageDetector(
    private val text: String
) {
    fun detectLanguage(): String? {
        // runCatching turns any thrown exception, such as a network error, malformed JSON or a
        // missing lang field, into null.
        return runCatching {
            // A new client is built on every call instead of being shared.
            val client = OkHttpClient()

            val json = JSONObject().apply {
                put("message", text)
            }

            val mediaType = "application/json; charset=utf-8".toMediaType()
            val requestBody = json.toString().toRequestBody(mediaType)

            val request = Request.Builder()
                .url(Endpoints.resolve("https://api.chatservice.example/language/"))
                .post(requestBody)
                .build()

            // execute blocks the calling thread until the response arrives.
            val response = client.newCall(request).execute()
            response.use {
                if (!it.isSuccessful) {
                    // This return leaves detectLanguage itself, and use still closes the response
                    // first.
                    return null
                }

                val body = it.body?.string() ?: return null
                val responseJson = JSONObject(body)
                return responseJson.getString("lang")
            }
        }.getOrNull()
    }
}
