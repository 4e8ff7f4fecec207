/*
 * Room type converter storing a Date as epoch milliseconds, with null stored as 0.
 */
package com.lorvovia.kuaibu.step.db

import androidx.room.TypeConverter
import java.util.Date

class DateConverter {

    @TypeConverter
    fun revertDate(value: Long): Date? = Date(value)

    @TypeConverter
    fun converterDate(value: Date?): Long = value?.time ?: 0

}
