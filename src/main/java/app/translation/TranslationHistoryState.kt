/*
 * Holds the history screen's loading flag, selectable entries and delete-mode data.
 */
package app.translation

data class TranslationHistoryState(
    val isLoading: Boolean = false,
    val history: List<TranslationEntitySelection> = emptyList(),
    val isDeleteMode: Boolean = false,
    val deletedHistoryCount: Int = 0,
)
