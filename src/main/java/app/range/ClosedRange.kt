package app.range

/**
 * A range of values.
 *
 * The range is a closed interval, meaning it includes its start and end values.
 *
 * @param T the type of range element, should be [Comparable].
 */
public interface ClosedRange<T : Comparable<T>> {
    /**
     * The minimum value in the range.
     */
    public val start: T
    /**
     * The maximum value in the range (inclusive).
     */
    public val endInclusive: T
}
