package currency

/**
 * ISO 4217 codes by price group; a paywall currency in group N gives display number N, any other
 * currency 0. Every group is empty, so each currency gives 0.
 */
object CurrencyGroups {
    /**
     * Codes added here give display number 1.
     */
    val FIRST: Set<String> = emptySet()
    val SECOND: Set<String> = emptySet()
    val THIRD: Set<String> = emptySet()
}
