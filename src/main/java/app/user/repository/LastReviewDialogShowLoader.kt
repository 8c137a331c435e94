/*
 * Reads the Long value stored under "review_dialog_show" by taking one snapshot of the user
 * preferences store.
 */
package app.user.repository

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.longPreferencesKey
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map

internal class LastReviewDialogShowLoader(private val repository: UserRepository) {
    suspend fun load(): Long {
        val userDataStore: DataStore<Preferences> =
            repository.getDataStore(repository.context)
        val firstFlow =
            userDataStore.data.map { it[longPreferencesKey("review_dialog_show")] }
        // Returns 0L when nothing has been saved yet, for example before the dialog data is first
        // written.
        return firstFlow.firstOrNull() ?: 0L
    }
}
