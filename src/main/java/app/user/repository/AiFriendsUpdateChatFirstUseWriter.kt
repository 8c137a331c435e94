/*
 * Clears the chat first-use flag by storing false under the key that the chat check reads.
 */
package app.user.repository

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit

class AiFriendsUpdateChatFirstUseWriter(
    private val repository: UserRepository
) {
    /**
     * Suspends until the edit is persisted, then returns the updated Preferences.
     */
    suspend operator fun invoke(): Preferences =
        repository.getDataStore(repository.context).edit {
            it[booleanPreferencesKey("ai_friends_chat_first_use")] = false
        }
}
