/*
 * Switches the translation target to the language with the given code. A warning naming the
 * current source and the new target is stored as serverErrorMessage, then the state takes the new
 * target along with an empty chat list. A code missing from targetLanguageList changes nothing.
 */
package app.translation

import com.obdarel.R
import com.obdarel.screen.translation.TranslationViewModel
import kotlinx.coroutines.flow.update

/**
 * The target-language twin of [SetSourceLanguage].
 */
internal class SetTargetLanguage(
    private val viewModel: TranslationViewModel,
    private val languageCode: String,
) {
    suspend operator fun invoke() {
        viewModel.uiState.value.targetLanguageList.find { it.code == languageCode }
            ?.let { targetLanguage ->
                viewModel.serverErrorMessage = viewModel.context.getString(
                    R.string.translate_replace_language_warning,
                    viewModel.uiState.value.selectedSourceLanguage.name,
                    targetLanguage.name
                )

                // A single update sets both fields, so no state shows the new pair next to the old
                // chats.
                viewModel.uiState.update {
                    it.copy(
                        selectedTargetLanguage = targetLanguage,
                        chats = emptyList()
                    )
                }
            }
    }
}
