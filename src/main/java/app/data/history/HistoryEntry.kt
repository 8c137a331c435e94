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
    /** The language pair as the history list shows it, e.g. "en → sp". */
    val languagePair: String get() = "$sourceLanguageCode → $targetLanguageCode"

    /** The creation time as the history list shows it (short date and time). */
    val createdAtText: String get() = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(Date(createdAt))
}
