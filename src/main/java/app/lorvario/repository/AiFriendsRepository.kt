/*
 * Keeps AI friend settings in a preferences DataStore and each friend's chat messages through the
 * chat DAO, switching every read and write to the IO dispatcher. Session numbers are stored per
 * friend under keys built from the friend id. loadChatHistory returns stored messages, or on first
 * use creates the friend's greeting and saves it with saveChats, so later loads return that same
 * greeting.
 */
package app.lorvario.repository

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import app.chat.Chat
import app.chat.Topic
import app.chat.db2.LorvaRioChatDao
import app.chat.db.LorvaRioChatEntity
import app.ui.models.LorvaRio
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import java.util.Date
import java.util.UUID

class AiFriendsRepository(private val context: Context, private val lorvaRioChatDao: LorvaRioChatDao) {

    private val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "ai_friends")
    val lorvaRioProfile = Topic(
        id = "ai_friends",
        stringResId = "ai_friends",
        name = "AI Friends",
        templates = emptyList()
    )

    /**
     * Reads the current snapshot only, and gives null when no number was ever set for this friend.
     */
    suspend fun getModelSessionNo(friendId: String): Int? = withContext(Dispatchers.IO) {
        context.dataStore.data.map {
            it[intPreferencesKey("session_no_ai_$friendId")]
        }.first()
    }

    /**
     * Defaults to true until setAiMenuFirstTime writes a value.
     */
    suspend fun isAiMenuFirstTime(): Boolean = withContext(Dispatchers.IO) {
        context.dataStore.data.map {
            it[booleanPreferencesKey("ai_menu_first_time")]
        }.first() ?: true
    }

    suspend fun setAiMenuFirstTime(firstTime: Boolean) {
        withContext(Dispatchers.IO) {
            context.dataStore.edit {
                it[booleanPreferencesKey("ai_menu_first_time")] = firstTime
            }
        }
    }


    suspend fun setModelSessionNo(friendId: String, sessionNo: Int) {
        withContext(Dispatchers.IO) {
            context.dataStore.edit {
                // The key must match the one read in getModelSessionNo.
                it[intPreferencesKey("session_no_ai_$friendId")] = sessionNo
            }
        }
    }

    suspend fun loadChatHistory(lorvaRio: LorvaRio): List<Chat> = withContext(Dispatchers.IO) {
        val dbChats = lorvaRioChatDao.getChats(lorvaRio.id)
        val chats = dbChats.map {
            // Stored epoch milliseconds are turned back into a Date.
            Chat(it.chatId, it.message, it.isUser, Date(it.createdAt), true)
        }

        if (chats.isNotEmpty()) {
            return@withContext chats
        }

        // No stored history yet: start with the friend's greeting and persist it
        val firstChatMsg = context.getString(lorvaRio.firstChat)
        // The greeting is marked as not from the user and gets a fresh random id.
        val firstChat = Chat(UUID.randomUUID().toString(), firstChatMsg, false, Date(), true)
        val initialChats = listOf(firstChat)
        // Saving it makes the next call find non-empty history, so it returns this greeting
        // instead of building another with a new id.
        saveChats(initialChats, lorvaRio.id)
        initialChats
    }

    suspend fun saveChats(chats: List<Chat>, friendId: String) {
        withContext(Dispatchers.IO) {
            lorvaRioChatDao.insertAll(
                chats.map {
                    LorvaRioChatEntity(
                        id = 0,
                        roomId = friendId,
                        chatId = it.id,
                        message = it.message,
                        isUser = it.isUser,
                        createdAt = it.updatedAt.time
                    )
                }
            )
        }
    }

}
