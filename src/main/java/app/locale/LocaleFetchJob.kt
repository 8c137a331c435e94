/*
 * Runs the given request synchronously on the shared client and maps data.results in the reply to
 * a CountryLocale, or returns null on failure.
 */
package app.locale

import okhttp3.Request
import org.json.JSONObject

class LocaleFetchJob(
    private val httpClientHolder: HttpClientHolder,
    private val request: Request
) {

    fun fetchLocale(): CountryLocale? {
        return try {
            val response = httpClientHolder.client.newCall(request).execute()
            response.use {
                // A non-2xx status or an absent body returns null before any parsing.
                if (!it.isSuccessful) return null
                val body = it.body?.string() ?: return null
                val json = JSONObject(body)
                val results = json.getJSONObject("data").getJSONObject("results")
                CountryLocale(
                    countryIsoCode = results.getString("country_iso_code"),
                    language = results.getString("language")
                )
            }
        } catch (e: Exception) {
            // Missing keys, malformed JSON and network errors all end here as null.
            null
        }
    }
}
