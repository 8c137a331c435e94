/*
 * Encodes 7 or 8 digits as EAN-8: the check digit is appended or verified, then four L digits and
 * four R digits are placed around the centre guard.
 */
package linear

import app.barcode.writer.BarcodeFormat

class Ean8Writer : OneDimensionalWriter(BarcodeFormat.EAN_8) {
    override fun pattern(contents: String): BooleanArray {
        val code = UpcEan.withCheckDigit(contents, 7)
        val sb = StringBuilder("101")
        for (i in 0..3) sb.append(UpcEan.l(code[i] - '0'))
        sb.append("01010")
        for (i in 4..7) sb.append(UpcEan.r(code[i] - '0'))
        return modules(sb.append("101").toString())
    }
}
