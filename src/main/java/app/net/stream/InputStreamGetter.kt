/*
 * Function object that returns the connection's input stream; the override narrows the result to
 * non-null.
 */
package app.net.stream

import java.io.InputStream
import javax.net.ssl.HttpsURLConnection

class InputStreamGetter(val connection : HttpsURLConnection) : () -> InputStream? {
    override fun invoke(): InputStream {
        return connection.inputStream
    }
}
