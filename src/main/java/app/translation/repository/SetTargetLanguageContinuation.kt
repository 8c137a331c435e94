/*
 * Saves the chosen target language code under its own key, apart from the source language code.
 */
package app.translation.repository

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey

suspend fun TranslationRepository.setSelectedTargetLanguageCode(languageCode: String) {
    // The key is rebuilt from its name on each call, and keys with the same name refer to the same
    // stored value.
    context.dataStore.edit { preferences ->
        preferences[stringPreferencesKey("selected_target_language_code")] = languageCode
    }
}
