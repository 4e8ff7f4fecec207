package com.lorvovia.kuaibu.step.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.lorvovia.kuaibu.util.DateTimeUtils
import java.util.Date

@Entity(tableName = "steps")
data class StepTable(

        @ColumnInfo(name = "dayOfSteps")
        val dayOfSteps: String = DateTimeUtils.dateToDateString(Date())

) {

    @PrimaryKey(autoGenerate = true)
    var id: Int = 0

    @ColumnInfo(name = "todaySteps")
    var todaySteps: Int = 0

    /**
     * Offset subtracted from the step-counter sensor's cumulative reading to get todaySteps.
     */
    @ColumnInfo(name = "startSteps")
    var startSteps: Int = 0

    @ColumnInfo(name = "lastTimeStamp")
    var lastTimestamp: Long = 0L

    @ColumnInfo(name = "countType")
    var stepCountType: String = ""

}
