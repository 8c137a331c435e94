package currency

/**
 * ISO 4217 codes by price group; a paywall currency in group N gives display number N, any other
 * currency 0. Which currencies fall into which group is not known, so every group is empty.
 */
object CurrencyGroups {
    val FIRST: Set<String> = emptySet()
    val SECOND: Set<String> = emptySet()
    val THIRD: Set<String> = emptySet()
}
