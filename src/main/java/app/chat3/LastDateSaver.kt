/*
 * Stores date under "last_date" as the ISO-8601 text that LocalDate.toString produces, replacing
 * any earlier value in the preferences data store.
 */
package app.chat3

import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.edit
import java.time.LocalDate

class LastDateSaver(
    private val repository: ChatRepository,
    private val date: LocalDate,
) {
    suspend fun save() = repository.getDataStore(repository.context).edit { preferences ->
        preferences[stringPreferencesKey("last_date")] = date.toString()
    }
}
