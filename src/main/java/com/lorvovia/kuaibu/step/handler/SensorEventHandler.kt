/*
 * Contract for step sources: take sensor events, save and read today's total, notify a listener,
 * and switch days.
 */
package com.lorvovia.kuaibu.step.handler

import android.hardware.SensorEvent
import com.lorvovia.kuaibu.step.listener.StepCounterListener

interface SensorEventHandler {

    fun handleSensorEvent(event: SensorEvent)

    fun saveSteps()

    fun getSteps(): Int

    fun setOnStepChangeListener(stepCounterListener: StepCounterListener?)

    fun reset()
}
