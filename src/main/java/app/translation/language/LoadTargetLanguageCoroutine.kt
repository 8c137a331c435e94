/*
 * Runs the repository's target-language code list lookup on the IO dispatcher and returns its
 * result to the suspended caller.
 */
package app.translation.language

import com.obdarel.screen.translation.languageselection.LanguageSelectionViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun LanguageSelectionViewModel.loadTargetLanguage() =
    withContext(Dispatchers.IO) {
        translationRepository.getTargetLanguageCodeList()
    }
