/*
 * Gives the process a single SQLite store with one trackurl table. Callers take the instance from
 * get, call connection.open, and only then read connection.db; open reuses the database while it
 * stays open.
 */
package database

import android.content.Context
import android.content.pm.ApplicationInfo
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/** The SDK's database of tracking URLs, one per process. */
class DbManager private constructor(context: Context) {
    /**
     * Holding the application context keeps this process-wide object from pinning whatever context
     * get was called with.
     */
    val connection = Connection(context.applicationContext)

    /** The open database; [open] must run before [db] is read. */
    class Connection(private val context: Context) {
        private val helper = object : SQLiteOpenHelper(context, "ttopensdk.db", null, 1) {
            override fun onCreate(db: SQLiteDatabase) {
                db.execSQL(
                    "CREATE TABLE IF NOT EXISTS trackurl " +
                        "(id TEXT PRIMARY KEY, url TEXT, replaceholder INTEGER, retry INTEGER)"
                )
            }

            // With version 1 and an empty upgrade, the schema is only what onCreate builds on
            // first creation.
            override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
        }

        lateinit var db: SQLiteDatabase
            private set

        fun open() {
            if (!::db.isInitialized || !db.isOpen) {
                db = helper.writableDatabase
            }
        }

        /** Database errors are rethrown only in debuggable builds. */
        fun shouldRethrow(): Boolean = (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
    }

    companion object {
        @Volatile
        private var instance: DbManager? = null

        /**
         * The second null check under the lock stops two threads that both saw null from building
         * two instances. A context passed after the first call is ignored.
         */
        fun get(context: Context): DbManager =
            instance ?: synchronized(this) { instance ?: DbManager(context).also { instance = it } }
    }
}
