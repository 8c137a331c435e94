package aztec

import app.barcode.writer.BarcodeFormat
import app.barcode.writer.Writer
import app.util2.AdUtils
import matrix.BitMatrix
import java.util.EnumMap

/**
 * Aztec through the SDK's own Aztec encoder in AdUtils (ISO-8859-1 text, 33% error correction, smallest symbol),
 * scaled as that encoder scales it.
 */
class AztecWriter : Writer {
    override fun encode(contents: String, format: BarcodeFormat, hints: EnumMap<*, *>?): BitMatrix {
        require(format == BarcodeFormat.AZTEC) { "Can only encode AZTEC, but got $format" }
        // The hints argument is not used; an empty hint map goes to the encoder, so its defaults
        // apply.
        val encoded = AdUtils.INSTANCE.c(contents, f9.a_2.AZTEC, EnumMap<f9.c_2, Any>(f9.c_2::class.java))
        val matrix = BitMatrix(encoded.c, encoded.d)
        for (y in 0 until encoded.d) {
            for (x in 0 until encoded.c) {
                // Only set cells are written.
                if (encoded.a(x, y)) matrix.set(x, y)
            }
        }
        return matrix
    }
}
