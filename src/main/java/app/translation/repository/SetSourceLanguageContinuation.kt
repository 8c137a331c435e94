/*
 * Saves the chosen source language code as a preference, overwriting the previous choice.
 */
package app.translation.repository

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey

suspend fun TranslationRepository.setSelectedSourceLanguageCode(languageCode: String) {
    // The call returns only after the new code is saved, and nothing checks the code's format
    // before it is stored.
    context.dataStore.edit { preferences ->
        preferences[stringPreferencesKey("selected_source_language_code")] = languageCode
    }
}
