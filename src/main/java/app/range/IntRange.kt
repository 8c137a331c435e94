package app.range

/**
 * A range of values of type `Int`.
 *
 * This range is a closed interval. It includes its [start] and [endInclusive] values.
 */
public class IntRange(start: Int, endInclusive: Int) : IntProgression(start, endInclusive, step = 1), ClosedRange<Int> {
    override val start: Int get() = first

    override val endInclusive: Int get() = last

    fun contains(value: Int): Boolean = start <= value && value <= endInclusive

    override fun isEmpty(): Boolean = start > endInclusive

    /**
     * All empty ranges are equal whatever their bounds, e.g. 1..0 equals 5..3.
     */
    override fun equals(other: Any?): Boolean = other is IntRange && (isEmpty() && other.isEmpty() ||
            start == other.start && endInclusive == other.endInclusive)

    /**
     * Empty ranges share -1 to agree with equals; 2..5 hashes to 31*2+5 = 67.
     */
    override fun hashCode(): Int = if (isEmpty()) -1 else (31 * start + endInclusive)

    override fun toString(): String = "$start..$endInclusive"

    public companion object {
        /** An empty range of values of type Int. */
        public val EMPTY: IntRange = IntRange(1, 0)
    }
}
