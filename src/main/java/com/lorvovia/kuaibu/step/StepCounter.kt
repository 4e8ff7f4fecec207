/*
 * Adapts the platform sensor callback to a SensorEventHandler: each non-null SensorEvent is passed
 * on unchanged, and accuracy changes are ignored.
 */
package com.lorvovia.kuaibu.step

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener

import com.lorvovia.kuaibu.step.handler.SensorEventHandler

/**
 * 将传感器事件转交给对应的处理器
 */
class StepCounter(private val sensorEventHandler: SensorEventHandler) : SensorEventListener {

    override fun onSensorChanged(event: SensorEvent?) {
        event?.apply {
            sensorEventHandler.handleSensorEvent(event)
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {

    }
}
