package collections

object ListUtils {
    /** A new list of [list]'s elements in [comparator]'s order. */
    fun <T> sortedWith(comparator: Comparator<in T>, list: List<T>): List<T> = list.sortedWith(comparator)
}
