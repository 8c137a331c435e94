package app.translation.language

import com.obdarel.screen.translation.languageselection.LanguageSelectionViewModel
import kotlinx.coroutines.withContext
import kotlinx.coroutines.p0_2

/**
 * Runs the lookup on the p0_2.b context and returns its result.
 */
suspend fun loadSourceLanguage(viewModel: LanguageSelectionViewModel) = withContext(p0_2.b) {
  return@withContext  sourceLanguageCodeListCoroutine(viewModel.translationRepository)

}
