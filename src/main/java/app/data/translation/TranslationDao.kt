/*
 * Room data access for translation history rows: bulk insert that replaces rows on key conflict, a
 * newest-first list of only the rows that have a translation, an update of translated text by chat
 * id, and bulk deletion by chat ids.
 */
package app.data.translation

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.data.history.HistoryEntry

@Dao
interface TranslationDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertTranslations(messages: List<HistoryEntry>)

    @Query("SELECT * FROM translation WHERE targetMessage IS NOT NULL ORDER BY createdAt DESC")
    suspend fun getTranslatedMessages(): List<HistoryEntry>

    /**
     * Every row sharing the chatId is updated; if none match, the table is left unchanged.
     */
    @Query("UPDATE translation SET targetMessage = :targetMessage WHERE chatId = :chatId")
    suspend fun updateTargetMessage(chatId: String, targetMessage: String)

    @Query("DELETE FROM translation WHERE chatId in (:ids)")
    suspend fun deleteByChatIds(ids: List<String>)

}
