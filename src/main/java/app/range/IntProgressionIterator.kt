package app.range

/**
 * An iterator over a progression of values of type [Int].
 * @property step the number by which the value is incremented or decremented.
 */
internal class IntProgressionIterator(first: Int, val last: Int, val step: Int) : IntIterator() {
    /**
     * Empty when first is already past last in the step's direction; next then holds last, and
     * nextInt throws.
     */
    private var hasNext: Boolean = if (step > 0) first <= last else first >= last
    private var next = if (hasNext) first else last

    override fun hasNext(): Boolean = hasNext

    override fun nextInt(): Int {
        val value = next
        // Last is returned once without stepping, so iterating up to Int.MAX_VALUE never
        // overflows.
        if (value == last) {
            if (!hasNext) throw NoSuchElementException()
            hasNext = false
        }
        else {
            next += step
        }

        return value
    }
}
