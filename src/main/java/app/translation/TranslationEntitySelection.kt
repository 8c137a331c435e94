/*
 * Pairs a history entry with a selection flag for display in the history list.
 */
package app.translation

import app.data.history.HistoryEntry

class TranslationEntitySelection(
    val translation: HistoryEntry,
    val isSelected: Boolean,
) {
    /**
     * Two selections are equal only when the flag and each listed entry field match; any entry
     * field not listed here is ignored.
     */
    override fun equals(other: Any?): Boolean {
        return when {
            other == null -> false
            other !is TranslationEntitySelection -> false
            else -> translation.id == other.translation.id &&
                isSelected == other.isSelected &&
                translation.sourceMessage == other.translation.sourceMessage &&
                translation.sourceLanguageCode == other.translation.sourceLanguageCode &&
                translation.targetLanguageCode == other.translation.targetLanguageCode &&
                translation.targetMessage == other.translation.targetMessage &&
                translation.createdAt == other.translation.createdAt &&
                translation.chatId == other.translation.chatId
        }
    }

    /**
     * Uses only the entry id, so selections that compare equal share a hash, and one entry with
     * either flag lands in the same bucket.
     */
    override fun hashCode(): Int {
        return translation.id.hashCode() * 31
    }

    override fun toString(): String {
        return "TranslationEntitySelection(translation=$translation, isSelected=$isSelected)"
    }

}
