/*
 * Sends form-encoded POST requests on one background thread and passes each outcome to a Callback
 * on that thread. post queues the work on a single-thread executor, so requests run one at a time
 * in the order they were posted. postNow performs the request and turns any thrown Exception, a
 * non-2xx status or a body into an HttpResponse.
 */
package app.network

import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors

/** Posts form parameters and hands the JSON reply to a callback, off the calling thread. */
object HttpClient {
    fun interface Callback {
        fun onResponse(response: HttpResponse)
    }

    private val executor = Executors.newSingleThreadExecutor()

    fun post(url: String, params: Map<String, String>, callback: Callback) {
        executor.execute { callback.onResponse(postNow(url, params)) }
    }

    private fun postNow(url: String, params: Map<String, String>): HttpResponse {
        return try {
            val connection = URL(url).openConnection() as HttpURLConnection
            try {
                connection.requestMethod = "POST"
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
                // Each key and value is URL-encoded as UTF-8 and the pairs are joined with &, e.g.
                // {q: "a b", n: "1"} gives q=a+b&n=1.
                val body = params.entries.joinToString("&") {
                    java.net.URLEncoder.encode(it.key, "UTF-8") + "=" + java.net.URLEncoder.encode(it.value, "UTF-8")
                }
                connection.outputStream.use { it.write(body.toByteArray()) }
                // Any status outside 200..299 becomes an error text such as "HTTP 404", and the
                // body is not read.
                if (connection.responseCode !in 200..299) {
                    HttpResponse("HTTP ${connection.responseCode}", null)
                } else {
                    val text = connection.inputStream.bufferedReader().use { it.readText() }
                    // A blank body gives null json and no error; text that is not valid JSON
                    // throws and ends up in the catch as an error.
                    HttpResponse(null, if (text.isBlank()) null else JSONObject(text))
                }
            } finally {
                // In finally so the connection is released on the error path and when reading
                // throws.
                connection.disconnect()
            }
        } catch (e: Exception) {
            HttpResponse(e.toString(), null)
        }
    }
}
