package app.barcode.writer

import matrix.BitMatrix
import java.util.EnumMap

/** Encodes contents as a barcode of one format. */
interface Writer {
    /**
     * hints may be null.
     */
    fun encode(contents: String, format: BarcodeFormat, hints: EnumMap<*, *>?): BitMatrix
}
