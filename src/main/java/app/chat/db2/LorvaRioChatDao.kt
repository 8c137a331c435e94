/*
 * Room access for chat messages in the ai_friend_chat table: it reads one room's messages oldest
 * first and inserts batches, where a row with an existing key replaces the old one.
 */
package app.chat.db2

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.chat.db.LorvaRioChatEntity

@Dao
interface LorvaRioChatDao {

    @Query("SELECT * FROM ai_friend_chat WHERE roomId = :roomId ORDER BY createdAt ASC")
    suspend fun getChats(roomId: String): List<LorvaRioChatEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(messages: List<LorvaRioChatEntity>)
}
