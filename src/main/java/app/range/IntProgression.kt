package app.range

/**
 * A progression of values of type `Int` from [first] to [last] by [step].
 */
public open class IntProgression(start: Int, endInclusive: Int, val step: Int) : Iterable<Int> {
    val first: Int = start

    val last: Int = endInclusive

    /**
     * Empty when step points away from last. For example, 1 to 0 by 1 is empty, while 5 to 1 by -2
     * is not.
     */
    open fun isEmpty(): Boolean = if (step > 0) first > last else first < last

    override fun iterator(): IntIterator = IntProgressionIterator(first, last, step)
}
