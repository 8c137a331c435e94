/*
 * Room DAO over new_chat that stores messages and reads one room's messages oldest first. It also
 * builds history rows newest first by joining each message to its room for title and topicId.
 */
package app.chat5

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.entity.NewChatEntity
import chat.history.HistoryItem

@Dao
interface NewChatDao {

    /**
     * REPLACE overwrites a row whose primary key already exists instead of failing the insert.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertChats(messages: List<NewChatEntity>)

    @Query("SELECT * FROM new_chat WHERE roomId = :roomId ORDER BY createdAt ASC")
    suspend fun getChats(roomId: String): List<NewChatEntity>

    /**
     * There is no ORDER BY, so which non-user row comes back is not fixed; the result is null when
     * none match.
     */
    @Query("SELECT * FROM new_chat WHERE isUser != 1 LIMIT 1")
    suspend fun getFirstNonUserChat(): NewChatEntity?

    @Query("SELECT n.roomId as chatRoomId, n.message, n.createdAt as updatedAt, r.topicId, r.name as title FROM new_chat as n LEFT JOIN room as r ON n.roomId = r.roomId  WHERE message LIKE :keyword ORDER BY n.createdAt DESC")
    suspend fun searchChats(keyword: String):List<HistoryItem>

    /**
     * LEFT JOIN keeps messages that have no room row, giving them a null title and topicId.
     */
    @Query("SELECT n.roomId as chatRoomId, n.message, n.createdAt as updatedAt, r.topicId, r.name as title FROM new_chat as n LEFT JOIN room as r ON n.roomId = r.roomId ORDER BY n.createdAt DESC" )
    suspend fun getAllChatSummaries(): List<HistoryItem>


    @Query("DELETE FROM new_chat WHERE roomId in (:ids)")
    suspend fun deleteByRoomIds(ids: List<String>)

}
