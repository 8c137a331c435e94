/*
 * Function object that returns the connection's error stream, which may be null.
 */
package app.net.stream

import java.io.InputStream
import javax.net.ssl.HttpsURLConnection

class ErrorStreamGetter(val connection : HttpsURLConnection) : () -> InputStream? {
    override fun invoke(): InputStream? {
        return connection.errorStream
    }
}
