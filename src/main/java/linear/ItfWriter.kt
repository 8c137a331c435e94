/*
 * Encodes an even number of digits, at most 80, as Interleaved 2 of 5 modules. Each pair becomes
 * five bar widths from the first digit alternating with five space widths from the second, placed
 * between a 1010 start and a stop of wide bar, space, bar.
 */
package linear

import app.barcode.writer.BarcodeFormat

/** Interleaved 2 of 5: digit pairs, the first in the bars and the second in the spaces. */
class ItfWriter : OneDimensionalWriter(BarcodeFormat.ITF) {
    override fun pattern(contents: String): BooleanArray {
        OneDimensionalWriter.requireDigits(contents)
        require(contents.length % 2 == 0) { "The length of the input should be even" }
        require(contents.length <= 80) { "Requested contents should be less than 80 digits long, but got ${contents.length}" }
        val sb = StringBuilder("1010")
        for (i in contents.indices step 2) {
            val bars = WIDTHS[contents[i] - '0']
            val spaces = WIDTHS[contents[i + 1] - '0']
            for (j in 0 until 5) {
                // For the pair 12, '1' gives the bars WNNNW and '2' gives the spaces NWNNW, so the
                // pair starts with 111 followed by 0.
                sb.append("1".repeat(if (bars[j] == 'W') WIDE else 1))
                sb.append("0".repeat(if (spaces[j] == 'W') WIDE else 1))
            }
        }
        sb.append("1".repeat(WIDE)).append("01")
        return modules(sb.toString())
    }

    companion object {
        private const val WIDE = 3

        /** Narrow / Wide elements of the digits 0-9. */
        private val WIDTHS = arrayOf(
            "NNWWN", "WNNNW", "NWNNW", "WWNNN", "NNWNW", "WNWNN", "NWWNN", "NNNWW", "WNNWN", "NWNWN"
        )
    }
}
