/*
 * Picks the best available step sensor, wraps the matching SensorEventHandler in a StepCounter
 * registered with SensorManager, and reports outcomes to the StepCounterListener given at
 * construction. setupStepCounter must run first, because getSensor is what assigns
 * sensorEventHandler; until then getSteps yields 0 and reset does nothing. stepCountState keeps a
 * repeated start or stop from acting twice.
 */
package com.lorvovia.kuaibu.step

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager

import com.lorvovia.kuaibu.step.handler.AccelerometerEventHandler
import com.lorvovia.kuaibu.step.handler.SensorEventHandler
import com.lorvovia.kuaibu.step.handler.StepCounterEventHandler
import com.lorvovia.kuaibu.step.handler.StepDetectorEventHandler
import com.lorvovia.kuaibu.step.listener.StepCounterListener

class StepManager(private val stepCounterListener: StepCounterListener) {

    companion object {
        private const val STATE_STEP_COUNT_INIT = 0
        private const val STATE_STEP_COUNT_STARTED = 1
        private const val STATE_STEP_COUNT_STOPPED = 2
    }

    private var sensorEventHandler: SensorEventHandler? = null

    /**
     * 计步器状态
     */
    private var stepCountState: Int = STATE_STEP_COUNT_INIT
    private var stepCounter: StepCounter? = null

    fun setupStepCounter(context: Context) {

        // Only a running counter is skipped; after stopCount the state is STOPPED, so setup may
        // register again.
        if (stepCountState == STATE_STEP_COUNT_STARTED) return

        // onError returns Unit, so returning its result reports the failure and ends setup without
        // changing the state.
        val sensorManager = context.getSystemService(Context.SENSOR_SERVICE)
            ?: return stepCounterListener.onError("初始化错误,请关闭APP后再试")

        val sensor = getSensor(sensorManager as SensorManager)
            ?: return stepCounterListener.onError("未找到相关计步传感器")

        //注册传感器监听
        sensorEventHandler!!.setOnStepChangeListener(stepCounterListener)

        // The !! holds because getSensor assigns a handler whenever it returns a non-null sensor.
        stepCounter = StepCounter(sensorEventHandler!!)

        val result = sensorManager.registerListener(
            stepCounter, sensor, SensorManager.SENSOR_DELAY_UI
        )

        stepCounterListener.onRegister(result,sensor)
        // The state becomes STARTED even when registration returned false; the listener learns of
        // that through onRegister.
        stepCountState = STATE_STEP_COUNT_STARTED
    }

    /**
     * Priority is step counter, then step detector, then accelerometer; for example, a device with
     * only a detector and an accelerometer gets the detector paired with StepDetectorEventHandler.
     */
    private fun getSensor(sensorManager: SensorManager): Sensor? {

        var stepSensor: Sensor? = null

        // 获取TYPE_STEP_COUNTER传感器
        sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER)?.also {
            stepSensor = it
            sensorEventHandler = StepCounterEventHandler()
        } ?: run {
            // TYPE_STEP_COUNTER 未找到，尝试获取 TYPE_STEP_DETECTOR
            sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR)?.also {
                stepSensor = it
                sensorEventHandler = StepDetectorEventHandler()
            }
        }

        // 如果上面两个都没找到，使用加速度传感器作为备用
        return stepSensor ?: sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)?.also {
            sensorEventHandler = AccelerometerEventHandler()
        }
    }

    /**
     * 停止计步器
     */
    fun stopCount(context: Context) {
        if (stepCountState == STATE_STEP_COUNT_STOPPED) return

        sensorEventHandler?.saveSteps()

        (context.getSystemService(Context.SENSOR_SERVICE) as SensorManager?)
            ?.unregisterListener(stepCounter)
        sensorEventHandler?.setOnStepChangeListener(null)

        stepCountState = STATE_STEP_COUNT_STOPPED
    }

    /**
     * Returns 0 until setupStepCounter has assigned a handler.
     */
    fun getSteps(): Int {
        return sensorEventHandler?.getSteps() ?: 0
    }

    /**
     * Yields null and does nothing when no handler has been chosen yet.
     */
    fun reset() = sensorEventHandler?.reset()
}
