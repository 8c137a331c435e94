/*
 * Records when the review dialog was shown by storing the current time, in epoch milliseconds,
 * under review_dialog_show.
 */
package app.user.repository

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.edit
import java.util.Date

internal class ReviewDialogSaver(
    private val repository: UserRepository
) {

    suspend fun save(): Preferences {
        val dataStore = repository.getDataStore(repository.context)
        // edit runs the block as one transaction and returns the resulting Preferences snapshot.
        return dataStore.edit {
            val preferenceKey = longPreferencesKey("review_dialog_show")
            val now = Date()
            it[preferenceKey] = now.time
        }
    }
}
