/*
 * Marks the AI friends chat response as already seen by writing false under its first-use key in
 * the user preferences store.
 */
package app.user.repository

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit

internal class AiFriendsFirstUseUpdate(private val repository: UserRepository) {
    suspend fun run() = repository.getDataStore(repository.context).edit {
        it[booleanPreferencesKey("ai_friends_chat_response_first")] =
            false
    }
}
