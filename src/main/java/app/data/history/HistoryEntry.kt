package app.data.history

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.text.DateFormat
import java.util.Date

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
) {
    // The names the translation code reads the columns by (map README "Budget" fallback 13).
    val sourceText: String get() = sourceMessage
    val translatedText: String? get() = targetMessage
    val sourceLanguage: String get() = sourceLanguageCode
    val targetLanguage: String get() = targetLanguageCode
    val title: String get() = sourceMessage
    val message: String? get() = targetMessage
    val topicId: String get() = "$sourceLanguageCode → $targetLanguageCode"
    val updatedAt: String get() = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(Date(createdAt))
    val timestamp: Long get() = createdAt
}
