package linear

/** The EAN/UPC digit patterns and check digit. */
internal object UpcEan {
    /** Left-hand odd-parity (L) patterns of the digits 0-9. */
    private val L = arrayOf(
        "0001101", "0011001", "0010011", "0111101", "0100011", "0110001", "0101111", "0111011", "0110111", "0001011"
    )

    /**
     * digit must be 0-9, or the array index is out of bounds.
     */
    fun l(digit: Int): String = L[digit]

    /** Left-hand even-parity (G) pattern: the right-hand pattern reversed. */
    fun g(digit: Int): String = r(digit).reversed()

    /** Right-hand (R) pattern: the L pattern inverted. */
    fun r(digit: Int): String = L[digit].map { if (it == '0') '1' else '0' }.joinToString("")

    /** GS1 check digit of [digits] (weights 3, 1, ... from the right). */
    fun checkDigit(digits: String): Int {
        var sum = 0
        digits.reversed().forEachIndexed { i, c -> sum += (c - '0') * if (i % 2 == 0) 3 else 1 }
        // Example: 1234567 weighs 7·3+6+5·3+4+3·3+2+1·3 = 60, so the check digit is 0. The outer %
        // 10 turns 10 into 0.
        return (10 - sum % 10) % 10
    }

    /** [contents] with its check digit: appended when [dataLength] digits are given, checked when one more is. */
    fun withCheckDigit(contents: String, dataLength: Int): String {
        OneDimensionalWriter.requireDigits(contents)
        return when (contents.length) {
            dataLength -> contents + checkDigit(contents)
            dataLength + 1 -> {
                // One digit more than dataLength means the last digit must equal the check digit
                // of the rest.
                require(checkDigit(contents.dropLast(1)) == contents.last() - '0') { "Contents do not pass checksum" }
                contents
            }
            else -> throw IllegalArgumentException(
                "Requested contents should be $dataLength or ${dataLength + 1} digits long, but got ${contents.length}"
            )
        }
    }
}
