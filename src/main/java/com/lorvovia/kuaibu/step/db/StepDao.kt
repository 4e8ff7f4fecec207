/*
 * Room queries on the steps table: look up one row by its day string, list every row, and insert
 * with replace on primary-key conflict.
 */
package com.lorvovia.kuaibu.step.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface StepDao {

    @Query("SELECT * FROM steps  WHERE dayOfSteps = :dayOfSteps LIMIT 1")
    fun getTodaySteps(dayOfSteps: String): StepTable?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun updateSteps(stepTable: StepTable): Long

    @Query("SELECT * FROM steps")
    fun getAll(): List<StepTable>
}
