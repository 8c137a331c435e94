/*
 * Loads the source or target language list, flags the currently chosen code and publishes the
 * result as a sorted list in a read-only state flow. A loading flag is set while this work runs.
 */
package com.obdarel.screen.translation.languageselection

import app.analytics.AnalyticsLogger
import android.content.Context
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import app.translation.language.TranslationLanguageSelection
import app.translation.language.LanguageComparator
import app.translation.language.loadSourceLanguage
import app.translation.language.loadTargetLanguage
import app.translation.language.TranslationLanguageState
import app.translation.model.Language
import app.translation.repository.TranslationRepository

class LanguageSelectionViewModel(
    val translationRepository: TranslationRepository,
    analyticsLogger: AnalyticsLogger
) : ViewModel() {

    /**
     * This is the writable backing state, and uiState exposes the same value read-only.
     */
    val _uiState = MutableStateFlow(TranslationLanguageState())
    val uiState: StateFlow<TranslationLanguageState> = _uiState.asStateFlow()

    /**
     * Keeps the built items in load order, while only the published state is sorted.
     */
    var languageItems: List<TranslationLanguageSelection> = emptyList()

    suspend fun loadLanguages(context: LanguageSelectionActivity, listType: String?, selectedLanguage: String?) {
        // Mark as loading
        _uiState.update { it.copy(isLoading = true) }

        val list: List<Language>
        // Any value other than "source_language", null included, loads the target list.
        if (listType != "source_language") {
            list = loadTargetLanguage()
        } else {
            list = loadSourceLanguage(this@LanguageSelectionViewModel)
        }

        // Items whose code equals selectedLanguage are flagged as selected, and a null selection
        // flags none.
        val newLanguageItems = list.map { supportedLanguage ->
            TranslationLanguageSelection(
                language = supportedLanguage,
                isSelected = supportedLanguage.code == selectedLanguage,
                nameLabel = context.getString(supportedLanguage.nameResId)
            )
        }

        languageItems = newLanguageItems

        // If either loader throws, this update is skipped and isLoading stays true.
        _uiState.update {
            it.copy(
                isLoading = false,
                languageList = languageItems.sortedWith(LanguageComparator()).toMutableList()
            )
        }
    }
}
