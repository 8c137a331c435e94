package app.data.history

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One translation turn in the `translation` table (MIGRATION_2_3); only targetMessage may be null,
 * as in the migration.
 */
@Entity(tableName = "translation")
data class HistoryEntry(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val chatId: String,
    val sourceLanguageCode: String,
    val targetLanguageCode: String,
    val sourceMessage: String,
    val targetMessage: String?,
    val createdAt: Long
)
