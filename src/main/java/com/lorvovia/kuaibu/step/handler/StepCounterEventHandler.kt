/*
 * Turns the step-counter sensor's cumulative reading into today's total by keeping an offset,
 * startSteps, in the day's StepTable row. Each event goes to one of three cases: a row that has
 * not started, a reboot since lastTimestamp, or a normal reading. The handler then saves the row
 * and notifies the listener. startSteps and lastTimestamp are saved with every event, so they
 * carry across app restarts.
 */
package com.lorvovia.kuaibu.step.handler

import android.hardware.Sensor
import android.hardware.SensorEvent
import com.lorvovia.kuaibu.step.db.StepRepository
import com.lorvovia.kuaibu.step.db.StepTable
import com.lorvovia.kuaibu.step.listener.StepCounterListener
import com.lorvovia.kuaibu.util.DateTimeUtils
import java.util.Date

/**
 * <pre>
 *     desc   : 计步处理器
 * </pre>
 */
class StepCounterEventHandler : SensorEventHandler {

    private var sensorCallCount: Int = 0

    private val stepRepository = StepRepository.getInstance()

    private var stepCounterListener: StepCounterListener? = null

    private var stepTable: StepTable

    init {
        // Resuming today's stored row keeps the earlier offset and timestamp, so the count
        // continues after a restart.
        stepTable = stepRepository.getTodaySteps() ?: StepTable()
        stepTable.stepCountType = Sensor.STRING_TYPE_STEP_COUNTER
        notifyStepChanged()
    }

    override fun handleSensorEvent(event: SensorEvent) {
        /*
         * 记录当前 TYPE_STEP_COUNTER 的步数与当前的时间
         */
        val countSinceBoot = event.values[0].toInt()
        // event.timestamp is in nanoseconds and is treated here as time since boot. Subtracting
        // it, in milliseconds, from the wall clock gives the boot moment.
        val curTimestamp = System.currentTimeMillis()
        // 开机时刻（毫秒）
        val bootTimestamp = curTimestamp - event.timestamp / 1000000

        with(stepTable) {
            when {
                // A row at 0 starts counting: this reading counts as step 1, so the offset is one
                // less. For example, counter 1200 gives startSteps 1199, and a later reading of
                // 1250 gives 51.
                todaySteps == 0 -> {
                    /*
                     * 第一次开始计步，此时 todaySteps 为 0
                     */
                    /*
                     * 当前时间赋值给最新的时间戳，用于第二次记步使用
                     */
                    todaySteps = 1
                    lastTimestamp = curTimestamp
                    /*
                     * 记录开机至今的 TYPE_STEP_COUNTER 步数作为偏移量 startSteps
                     * 用于与之后的累积值相减，确保得到是今天的走的步数
                     */
                    startSteps = countSinceBoot - 1
                }
                // A boot time later than the last save means the counter restarted from zero. Its
                // whole value is added, and startSteps = counter - todaySteps keeps later
                // subtraction giving the total. For example, 500 saved and counter 30 give 530; a
                // later counter of 40 gives 540.
                bootTimestamp > lastTimestamp -> {
                    /*
                     * TYPE_STEP_COUNTER 是开机后的累积值，重启后会归零。
                     * 开机时刻晚于上次记录的时间戳，说明期间发生过重启，
                     * 需要在今日步数上累加开机以来的步数
                     */
                    // calculate the real step
                    todaySteps += countSinceBoot
                    // 将开机动作也看做一次记录，计当前总步数
                    startSteps = countSinceBoot - todaySteps
                    // 将 lastTimestamp 设为当前时间
                    lastTimestamp = curTimestamp
                }
                else -> {
                    // normal day
                    todaySteps = countSinceBoot - startSteps
                    /*
                     * 如果步数发生了负变化，说明需要进行正确的偏移量计算
                     */
                    if (todaySteps < 0) {
                        // A reading below the offset, such as 100 against 1199, restarts today's
                        // count at 1 with startSteps 99.
                        todaySteps = 1
                        startSteps = countSinceBoot - 1
                        /*
                         * 记录当前时间
                         */
                        lastTimestamp = curTimestamp
                    }
                }
            }
        }
        // Saving on every event keeps the offset and timestamp in the database, and the repository
        // writes the row id back into stepTable.
        saveSteps()
        sensorCallCount++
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
            // A new day with no stored row gets a fresh row with todaySteps 0, so the next event
            // takes the first branch and sets a new offset.
            stepTable = stepRepository.getStepsByDate(temp) ?: StepTable()
            stepTable.stepCountType = Sensor.STRING_TYPE_STEP_COUNTER
            notifyStepChanged()
        }
    }
}
