/*
 * Counts steps from the step-detector sensor by adding one to today's StepTable row for every
 * event, whatever the event's values. Each step is then saved and the listener notified, so there
 * is one database write per event.
 */
package com.lorvovia.kuaibu.step.handler

import android.hardware.Sensor
import android.hardware.SensorEvent
import com.lorvovia.kuaibu.step.db.StepRepository
import com.lorvovia.kuaibu.step.db.StepTable
import com.lorvovia.kuaibu.step.listener.StepCounterListener
import com.lorvovia.kuaibu.util.DateTimeUtils
import java.util.Date

class StepDetectorEventHandler : SensorEventHandler{

    private val stepRepository = StepRepository.getInstance()

    private var stepCounterListener: StepCounterListener? = null

    private var stepTable: StepTable

    init {
        // Picks up today's saved row if there is one, so counting continues from the stored total
        // after a restart.
        stepTable = stepRepository.getTodaySteps() ?: StepTable()
        stepTable.stepCountType = Sensor.STRING_TYPE_STEP_DETECTOR
        notifyStepChanged()
    }

    override fun handleSensorEvent(event: SensorEvent) {
        stepTable.todaySteps += 1
        saveSteps()
        notifyStepChanged()
    }

    private fun notifyStepChanged() {
        stepCounterListener?.onStepChanged(stepTable.todaySteps)
    }

    override fun saveSteps() {
        stepRepository.updateSteps(stepTable)
    }

    override fun getSteps(): Int = stepTable.todaySteps

    override fun setOnStepChangeListener(stepCounterListener: StepCounterListener?) {
        this.stepCounterListener = stepCounterListener
    }

    override fun reset() {
        val today: String = DateTimeUtils.dateToDateString(Date())
        if (today != stepTable.dayOfSteps) {
            // 避免程序在后台运行到了第二天仍沿用前一天的记录
            val temp: String = DateTimeUtils.dateToDateString(Date())
            // On a date change the row becomes the stored row for the new day, or a fresh row
            // starting at 0. The next event saves it, and the repository gives it an id.
            stepTable = stepRepository.getStepsByDate(temp) ?: StepTable()
            stepTable.stepCountType = Sensor.STRING_TYPE_STEP_DETECTOR
            notifyStepChanged()
        }
    }
}
