/*
 * Declares the Room database at schema version 4, with five entity tables and five DAO accessors.
 * The companion holds three migrations that chain 1→2→3→4, each adding tables with raw SQL and not
 * changing existing ones. Because every statement uses CREATE TABLE IF NOT EXISTS, rerunning a
 * step over a table that already exists does nothing. Room checks the opened schema against these
 * entity definitions, so the migration column lists must match them exactly.
 */
package com.obdarel

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.chat.db.LorvaRioChatEntity
import app.chat.db2.LorvaRioChatDao
import app.chat5.ChatDao
import app.chat5.NewChatDao
import app.chat5.RoomDao
import app.data.history.HistoryEntry
import app.data.translation.TranslationDao
import app.entity.ChatEntity
import app.entity.NewChatEntity
import app.entity.RoomEntity

/**
 * Raising the version requires a migration from 4, or Room refuses to open an existing version-4
 * file.
 */
@Database(
    entities = [
        ChatEntity::class,
        RoomEntity::class,
        NewChatEntity::class,
        HistoryEntry::class,
        LorvaRioChatEntity::class
    ],
    version = 4
)
abstract class ObdaRelDatabase : RoomDatabase() {

    /**
     * Room generates the implementations of these DAO accessors.
     */
    abstract fun lorvaRioChatDao(): LorvaRioChatDao
    abstract fun chatDao(): ChatDao
    abstract fun newChatDao(): NewChatDao
    abstract fun roomDao(): RoomDao
    abstract fun translationDao(): TranslationDao

    companion object {
        /**
         * Adds the room and new_chat tables. An existing table with the same name is left as it
         * is, even if its columns differ.
         */
        val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Ensure room table is created
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS `room` (" +
                            "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                            "`roomId` TEXT NOT NULL, " +
                            "`topicId` TEXT NOT NULL, " +
                            "`name` TEXT NOT NULL, " +
                            "`createdAt` INTEGER NOT NULL, " +
                            "`updatedAt` INTEGER NOT NULL" +
                            ")"
                )

                // Create the new_chat table
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS `new_chat` (" +
                            "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                            "`chatId` TEXT NOT NULL, " +
                            "`roomId` TEXT NOT NULL, " +
                            "`message` TEXT NOT NULL, " +
                            "`isUser` INTEGER NOT NULL, " +
                            "`createdAt` INTEGER NOT NULL" +
                            ")"
                )
            }
        }

        /**
         * Adds the translation table, in which targetMessage is the only nullable column.
         */
        val MIGRATION_2_3 = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Add the 'translation' table
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS `translation` (" +
                            "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                            "`chatId` TEXT NOT NULL, " +
                            "`sourceLanguageCode` TEXT NOT NULL, " +
                            "`targetLanguageCode` TEXT NOT NULL, " +
                            "`sourceMessage` TEXT NOT NULL, " +
                            "`targetMessage` TEXT, " +
                            "`createdAt` INTEGER NOT NULL" +
                            ")"
                )
            }
        }
        /**
         * Adds ai_friend_chat with the same column layout as new_chat.
         */
        val MIGRATION_3_4 = object : Migration(3, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS `ai_friend_chat` (" +
                            "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                            "`chatId` TEXT NOT NULL, " +
                            "`roomId` TEXT NOT NULL, " +
                            "`message` TEXT NOT NULL, " +
                            "`isUser` INTEGER NOT NULL, " +
                            "`createdAt` INTEGER NOT NULL" +
                            ")"
                )
            }
        }
    }
}
