package linear

import app.barcode.writer.BarcodeFormat

/** UPC-E: number system (0 or 1), six digits and a check digit, the check digit carried in the parity. */
class UpcEWriter : OneDimensionalWriter(BarcodeFormat.UPC_E) {
    override fun pattern(contents: String): BooleanArray {
        OneDimensionalWriter.requireDigits(contents)
        val code = when (contents.length) {
            // The check digit is taken over the expanded UPC-A digits, not over the seven as
            // written.
            7 -> contents + UpcEan.checkDigit(expand(contents))
            8 -> {
                // An eighth digit must match the check digit of the expanded form of the first
                // seven.
                require(UpcEan.checkDigit(expand(contents.dropLast(1))) == contents.last() - '0') {
                    "Contents do not pass checksum"
                }
                contents
            }
            else -> throw IllegalArgumentException(
                "Requested contents should be 7 or 8 digits long, but got ${contents.length}"
            )
        }
        val system = code[0] - '0'
        // Checked after the checksum, so a bad checksum is reported before a bad number system.
        require(system == 0 || system == 1) { "Number system must be 0 or 1" }
        // The check digit is never drawn itself. It only chooses the parity of the six digits.
        val parity = PARITY[code[7] - '0']
        val sb = StringBuilder("101")
        for (i in 1..6) {
            val d = code[i] - '0'
            // Number system 0 takes the parities as listed, number system 1 their inverse.
            val even = (parity[i - 1] == 'E') == (system == 0)
            sb.append(if (even) UpcEan.g(d) else UpcEan.l(d))
        }
        // UPC-E has no middle guard and no right half, only this six-module end guard.
        return modules(sb.append("010101").toString())
    }

    companion object {
        /** Parity (Even = G, Odd = L) of the six digits for number system 0, chosen by the check digit. */
        private val PARITY = arrayOf(
            "EEEOOO", "EEOEOO", "EEOOEO", "EEOOOE", "EOEEOO", "EOOEEO", "EOOOEE", "EOEOEO", "EOEOOE", "EOOEOE"
        )

        /** The UPC-A digits (without check digit) a 7-digit UPC-E stands for. */
        private fun expand(upce: String): String {
            val s = upce[0]
            val d = upce.substring(1, 7)
            // The last of the six digits decides where the zeros go. Example: "0123453" expands to
            // "01230000045".
            val body = when (d[5]) {
                '0', '1', '2' -> d.substring(0, 2) + d[5] + "0000" + d.substring(2, 5)
                '3' -> d.substring(0, 3) + "00000" + d.substring(3, 5)
                '4' -> d.substring(0, 4) + "00000" + d[4]
                else -> d.substring(0, 5) + "0000" + d[5]
            }
            return s + body
        }
    }
}
