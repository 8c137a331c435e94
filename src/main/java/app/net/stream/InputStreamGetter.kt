package app.net.stream

import app.functions.NoArgFunction
import java.io.InputStream
import javax.net.ssl.HttpsURLConnection

class InputStreamGetter(val connection : HttpsURLConnection) : NoArgFunction {
    /**
     * For an HTTP error status this call throws instead of returning a stream.
     */
    override fun invoke(): InputStream {
        return connection.inputStream
    }
}
