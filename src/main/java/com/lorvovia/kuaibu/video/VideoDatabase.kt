/*
 * Keeps one process-wide Room database of VideoTable rows. initDatabase must run before
 * getInstance, which throws a RuntimeException until then.
 */
package com.lorvovia.kuaibu.video

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(entities = [VideoTable::class], version = 1, exportSchema = false)
abstract class VideoDatabase : RoomDatabase() {

    abstract fun videoDao(): VideoDao

    companion object {
        @Volatile
        private var INSTANCE: VideoDatabase? = null

        @JvmStatic
        fun getInstance(): VideoDatabase = INSTANCE ?: run {
            throw RuntimeException("you must invoke initDatabase before.")
        }

        @JvmStatic
        @Synchronized
        fun initDatabase(context: Context) {
            // Each call builds a new database and replaces the stored one. VideoRepository keeps
            // the DAO it already took.
            INSTANCE = buildDatabase(context)
        }

        private fun buildDatabase(context: Context): VideoDatabase {
            // The application context holds no Activity alive. allowMainThreadQueries lets DAO
            // calls run synchronously on the main thread.
            return Room.databaseBuilder(context.applicationContext,
                    VideoDatabase::class.java, "kuaibu_videos")
                    .allowMainThreadQueries()
                    .build()
        }
    }
}
