/*
 * Room database for the steps table, held as one process-wide instance. initDatabase must run
 * before getInstance, which otherwise throws a RuntimeException. The repository and handlers then
 * reach the DAO through getInstance().stepDao().
 */
package com.lorvovia.kuaibu.step.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

@Database(
        entities = [StepTable::class],
        version = 1,
        exportSchema = false

)
@TypeConverters(DateConverter::class)
abstract class StepDatabase : RoomDatabase() {

    abstract fun stepDao(): StepDao

    companion object {

        @Volatile
        private var instance: StepDatabase? = null

        @Synchronized
        @JvmStatic
        fun initDatabase(context: Context) {
            // Each call builds a new database object and overwrites the stored one. Building from
            // the application context means no activity context is kept.
            instance = buildDatabase(context)
        }

        @JvmStatic
        fun getInstance(): StepDatabase {
            return instance ?: throw RuntimeException("you must invoke initDatabase before.")
        }

        private fun buildDatabase(context: Context): StepDatabase {
            // allowMainThreadQueries lets the repository and handlers run their DAO calls
            // synchronously on whatever thread calls them.
            return Room.databaseBuilder(
                    context.applicationContext,
                    StepDatabase::class.java,
                    "kuaibu-step"
            ).allowMainThreadQueries().build()
        }
    }


}
