/*
 * Room DAO for the room table: save, update, bulk delete and single-row lookups.
 */
package app.chat5

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import app.entity.RoomEntity

@Dao
interface RoomDao {

    /**
     * REPLACE makes this an upsert keyed on the primary key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveRoom(room: RoomEntity)

    /**
     * Only a row whose primary key matches is changed; otherwise nothing is written.
     */
    @Update
    suspend fun update(room: RoomEntity)

    @Query("DELETE FROM room WHERE roomId in (:roomIds)")
    suspend fun deleteByIds(roomIds: List<String>)

    @Query("SELECT * FROM room WHERE roomId = :roomId LIMIT 1")
    suspend fun getRoom(roomId: String?): RoomEntity?

    @Query("SELECT * FROM room WHERE name = :name LIMIT 1")
    suspend fun findRoomByName(name: String): RoomEntity?
}
