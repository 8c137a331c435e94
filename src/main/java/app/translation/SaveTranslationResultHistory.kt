package app.translation

import com.obdarel.screen.translation.TranslationViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Updates the stored result for the history entry matching the source text.
 */
internal class SaveTranslationResultHistory(
    private val viewModel: TranslationViewModel,
    private val text: String,
    private val result: String?
) {
    suspend operator fun invoke() {
        // Write runs on the IO dispatcher.
        withContext(Dispatchers.IO) {
            viewModel.translationRepository.updateResultCoroutine(
                text, result
            )
        }
    }
}
