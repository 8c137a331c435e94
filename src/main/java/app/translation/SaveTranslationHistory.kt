/*
 * Builds one history entry from a chat and its two language codes, then inserts it as a one-item
 * list through the translation repository on the IO dispatcher.
 */
package app.translation

import app.chat.Chat
import com.obdarel.screen.translation.TranslationViewModel
import app.data.history.HistoryEntry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SaveTranslationHistory(
    private val chat: Chat,
    private val sourceLanguageCode: String?,
    private val targetLanguageCode: String?,
    private val viewModel: TranslationViewModel,
) {

    suspend operator fun invoke() {
        // Null language codes are stored as empty strings, and the time comes from the chat's
        // updatedAt as epoch milliseconds.
        val item = HistoryEntry(
            0,
            chat.id,
            sourceLanguageCode ?: "",
            targetLanguageCode ?: "",
            chat.message,
            null,
            chat.updatedAt.time
        )

        withContext(Dispatchers.IO) {
            viewModel.translationRepository.insertHistory(listOf(item))
        }
    }


}
