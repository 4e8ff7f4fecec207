/*
 * Thin layer over StepDao, shared as a lazily created singleton. It builds today's date string for
 * lookups and copies the row id that Room generates back into the saved entity.
 */
package com.lorvovia.kuaibu.step.db

import com.lorvovia.kuaibu.util.DateTimeUtils
import java.util.Date

class StepRepository private constructor(private val stepDao: StepDao) {

    fun getTodaySteps(): StepTable? {
        // The key comes from the same DateTimeUtils call that StepTable uses for its default
        // dayOfSteps, so the lookup matches rows created that day.
        val today = DateTimeUtils.dateToDateString(Date())
        return stepDao.getTodaySteps(today)
    }

    fun getStepsByDate(date: String) = stepDao.getTodaySteps(date)

    /**
     * Keeps the row id Room gave on the first insert, so later saves replace that day's row.
     */
    fun updateSteps(stepTable: StepTable) {
        stepTable.id = stepDao.updateSteps(stepTable).toInt()
    }

    fun getAll() = stepDao.getAll()

    companion object {

        @Volatile
        private var instance: StepRepository? = null

        fun getInstance(): StepRepository {

            // The second null check inside synchronized stops two threads from each creating a
            // repository. StepDatabase.initDatabase must already have run.
            return instance ?: synchronized(this) {

                instance ?: StepRepository(StepDatabase.getInstance().stepDao()).also {
                    instance = it
                }
            }
        }
    }

}
