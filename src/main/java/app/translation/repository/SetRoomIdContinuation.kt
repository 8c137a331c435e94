/*
 * Stores the given room id as a string preference, replacing any earlier value.
 */
package app.translation.repository

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey

suspend fun TranslationRepository.setTranslationRoomId(roomId: String) {
    // edit applies the change as one transaction and suspends until it is saved; readers must use
    // the same key name to see it.
    context.dataStore.edit { preferences ->
        preferences[stringPreferencesKey("translation_room_id")] = roomId
    }
}
