package app.net

/**
 * The one switch for the code's fixed URLs: when the system property `obdarel.baseUrl` holds a
 * base URL (e.g. `http://127.0.0.1:8089`), resolve() puts its scheme and host in place of the
 * URL's own and keeps path and query; without the property every URL stays as written.
 */
object Endpoints {
    const val BASE_URL_PROPERTY = "obdarel.baseUrl"

    @JvmStatic
    fun resolve(url: String): String {
        // Trailing slashes are dropped so the kept path does not start with a double slash.
        val base = System.getProperty(BASE_URL_PROPERTY)?.trimEnd('/')
        if (base.isNullOrEmpty()) return url
        // A URL without "://" is returned unchanged.
        val hostStart = url.indexOf("://").takeIf { it >= 0 }?.plus(3) ?: return url
        val rest = url.indexOfAny(charArrayOf('/', '?', '#'), hostStart)
        return if (rest < 0) base else base + url.substring(rest)
    }
}
