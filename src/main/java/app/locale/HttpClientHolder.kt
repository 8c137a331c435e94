/*
 * Wraps one OkHttpClient, created at construction and shared by whoever holds this instance.
 */
package app.locale

import okhttp3.OkHttpClient

class HttpClientHolder {
    val client: OkHttpClient = OkHttpClient()
}
