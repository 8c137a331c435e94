package app.translation.language

import com.obdarel.screen.translation.languageselection.LanguageSelectionViewModel
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

/**
 * Runs the lookup on the IO dispatcher and returns its result.
 */
suspend fun loadSourceLanguage(viewModel: LanguageSelectionViewModel) = withContext(Dispatchers.IO) {
  return@withContext  viewModel.translationRepository.getSourceLanguageCodeList()

}
