/*
 * Room DAO that deletes every chat row carrying a given roomId.
 */
package app.chat5

import androidx.room.Dao
import androidx.room.Query

@Dao
interface ChatDao {


    @Query("DELETE FROM chat WHERE roomId = :roomId")
    suspend fun deleteByRoomId(roomId: String)

}
