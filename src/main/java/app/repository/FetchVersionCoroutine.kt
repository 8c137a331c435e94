/*
 * Fetches the version JSON from the update endpoint, saves its resume TTL and raw text to the
 * repository, then reads the saved copy back through GetVersionCoroutine. Success and fallback are
 * therefore parsed the same way. The Boolean is true only when the fetch and every save succeed.
 * Any exception, including a malformed body, returns the stored copy with false.
 */
package app.repository

import app.net.Endpoints
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import java.io.IOException
import model.VersionInfo

class FetchVersionCoroutine(private val repository: AppRepository) {
    suspend operator fun invoke(): Pair<VersionInfo, Boolean> {
        return try {
            val client = OkHttpClient()
            val request = Request.Builder()
                .url(Endpoints.resolve("https://updates.example/version.json"))
                .build()
            val response = client.newCall(request).execute()
            // An error status takes the stored-copy path, whatever its body holds.
            if (!response.isSuccessful) {
                response.close()
                throw IOException("HTTP ${response.code}")
            }
            // A null body becomes "", which makes JSONObject throw, so the stored copy is
            // returned.
            val json = response.body?.string().orEmpty()
            val jsonObj = JSONObject(json)

            // optInt yields 0 when the key is absent or not numeric, so a 0 TTL is saved.
            val ttlMinutes = jsonObj.optInt("resumeTtlMinutes")

            withContext(Dispatchers.IO) {
                SaveVersionTtlAction(repository, ttlMinutes).save()
            }

            withContext(Dispatchers.IO) {
                SaveVersionCoroutine(repository, json).invoke()
            }

            // Reading back after the save returns the freshly stored JSON.
            val saved = withContext(Dispatchers.IO) {
                GetVersionCoroutine(repository).invoke()
            }

            Pair(saved, true)

        } catch (e: Exception) {
            // Fall back to the stored version info when fetching fails
            val cached = withContext(Dispatchers.IO) {
                GetVersionCoroutine(repository).invoke()
            }
            Pair(cached, false)
        }
    }
}
