/*
 * Stores a chosen language code through the repository on the IO dispatcher, as the source
 * language when key is source_language.
 */
package app.translation.language

import com.obdarel.screen.translation.languageselection.LanguageSelectionViewModel
import app.translation.repository.setSelectedSourceLanguageCode
import app.translation.repository.setSelectedTargetLanguageCode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun LanguageSelectionViewModel.saveSelectedLanguage(key: String, languageCode: String) {
    // Any other key, including an empty or misspelled one, is saved as the target language.
    if (key == "source_language") {
        withContext(Dispatchers.IO) {
            translationRepository.setSelectedSourceLanguageCode(languageCode)
        }
    } else {
        withContext(Dispatchers.IO) {
            translationRepository.setSelectedTargetLanguageCode(languageCode)
        }
    }
}
