/*
 * Encodes 12 or 13 digits as EAN-13 modules. The check digit is appended or verified, then come a
 * start guard, six left digits in L or G patterns, a centre guard, six R digits and an end guard.
 */
package linear

import app.barcode.writer.BarcodeFormat

class Ean13Writer : OneDimensionalWriter(BarcodeFormat.EAN_13) {
    override fun pattern(contents: String): BooleanArray = modules(ean13(UpcEan.withCheckDigit(contents, 12)))

    companion object {
        /** Parity (L or G) of the six left digits, chosen by the first digit. */
        private val FIRST_DIGIT_PARITY = arrayOf(
            "LLLLLL", "LLGLGG", "LLGGLG", "LLGGGL", "LGLLGG", "LGGLLG", "LGGGLL", "LGLGLG", "LGLGGL", "LGGLGL"
        )

        internal fun ean13(code: String): String {
            // The first digit has no bars of its own and only chooses the parity pattern; for
            // example, '5' gives LGGLLG.
            val parity = FIRST_DIGIT_PARITY[code[0] - '0']
            val sb = StringBuilder("101")
            for (i in 1..6) {
                val d = code[i] - '0'
                sb.append(if (parity[i - 1] == 'L') UpcEan.l(d) else UpcEan.g(d))
            }
            sb.append("01010")
            for (i in 7..12) sb.append(UpcEan.r(code[i] - '0'))
            return sb.append("101").toString()
        }
    }
}
