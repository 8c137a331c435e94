package linear

import app.barcode.writer.BarcodeFormat
import app.barcode.writer.Writer
import matrix.BitMatrix
import java.util.EnumMap

/**
 * A writer of one linear format: the pattern of bars (true) and spaces, with a quiet zone of [QUIET_ZONE] modules
 * on each side, as a matrix one module high.
 */
abstract class OneDimensionalWriter(private val supported: BarcodeFormat) : Writer {

    /**
     * The bars and spaces only, without the quiet zone; bad contents end in
     * IllegalArgumentException.
     */
    abstract fun pattern(contents: String): BooleanArray

    override fun encode(contents: String, format: BarcodeFormat, hints: EnumMap<*, *>?): BitMatrix {
        // A writer encodes only the format it was built with, and hints are ignored.
        require(format == supported) { "Can only encode $supported, but got $format" }
        require(contents.isNotEmpty()) { "Found empty contents" }
        val code = pattern(contents)
        // Example: the 67 modules of an EAN-8 give a matrix 87 wide, with 10 blank modules on each
        // side.
        val matrix = BitMatrix(code.size + 2 * QUIET_ZONE, 1)
        code.forEachIndexed { i, bar -> if (bar) matrix.set(QUIET_ZONE + i, 0) }
        return matrix
    }

    companion object {
        const val QUIET_ZONE = 10

        /** Modules from a string of '1' (bar) and '0' (space). */
        fun modules(bits: String): BooleanArray = BooleanArray(bits.length) { bits[it] == '1' }

        fun requireDigits(contents: String) {
            require(contents.all { it in '0'..'9' }) { "Input should only contain digits 0-9" }
        }
    }
}
