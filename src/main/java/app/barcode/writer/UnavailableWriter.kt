package app.barcode.writer

import matrix.BitMatrix
import java.util.EnumMap

/** A writer for a format this build has no encoder for: it names the format it would encode and refuses. */
abstract class UnavailableWriter(private val supported: BarcodeFormat) : Writer {
    override fun encode(contents: String, format: BarcodeFormat, hints: EnumMap<*, *>?): BitMatrix {
        // A wrong format throws IllegalArgumentException. The right one throws
        // UnsupportedOperationException, so this never returns.
        require(format == supported) { "Can only encode $supported, but got $format" }
        throw UnsupportedOperationException("No $supported encoder in this build")
    }
}
