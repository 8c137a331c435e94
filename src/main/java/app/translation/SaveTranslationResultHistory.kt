/*
 * Runs the repository's updateTranslationResult extension on the IO dispatcher, and the caller
 * suspends until the write finishes.
 */
package app.translation

import app.translation.repository.updateTranslationResult
import com.obdarel.screen.translation.TranslationViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Updates the stored result for the history entry of this chat id.
 */
internal class SaveTranslationResultHistory(
    private val viewModel: TranslationViewModel,
    private val chatId: String,
    private val result: String?
) {
    suspend operator fun invoke() {
        withContext(Dispatchers.IO) {
            // A null result is written as an empty string, so this path never stores null.
            viewModel.translationRepository.updateTranslationResult(
                chatId, result ?: ""
            )
        }
    }
}
