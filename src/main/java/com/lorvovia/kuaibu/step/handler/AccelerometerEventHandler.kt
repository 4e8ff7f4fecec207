/*
 * Turns raw accelerometer samples into steps by finding peaks in the acceleration magnitude, and
 * keeps the day's total in a StepTable row. handleSensorEvent computes the magnitude.
 * detectorNewStep uses detectorPeak to track rising and falling runs, and passes peaks with enough
 * swing and spacing to countStep. countStep adds steps only after a run of ten, with gaps of at
 * most 3 seconds, then saves and notifies. Valid swings also feed peakValleyThreshold, which
 * adapts the required swing. All detection state is kept in unsynchronized fields, so events are
 * fed one at a time in order.
 */
package com.lorvovia.kuaibu.step.handler

import android.hardware.Sensor
import android.hardware.SensorEvent
import com.lorvovia.kuaibu.step.db.StepRepository
import com.lorvovia.kuaibu.step.db.StepTable
import com.lorvovia.kuaibu.step.listener.StepCounterListener
import com.lorvovia.kuaibu.util.DateTimeUtils
import java.util.Date
import kotlin.math.sqrt

/**
 * <pre>
 *     desc   : 计步处理类
 * </pre>
 *
 * 对于加速度传感器的数据只要经过一定的处理就可以实现实时计步效果。
 */
class AccelerometerEventHandler : SensorEventHandler {

    /**
     * 用于存放运动检测的三个轴数据
     */
    private val oriValues = FloatArray(3)
    /**
     * Four recent swings are kept. averageValue sums indexes 0..3, so this size and that loop must
     * change together.
     */
    private val valueNum = 4 // 用于存放计算阈值的波峰波谷差值
    private val tempValue = FloatArray(valueNum)
    /**
     * Count of filled slots in tempValue. The threshold stays at its current value until all four
     * slots are filled.
     */
    private var tempCount = 0
    /**
     * 是否上升的标志位
     */
    private var isDirectionUp = false
    /**
     * 持续上升次数
     */
    private var continueUpCount = 0
    /**
     * 上一点的持续上升次数，为了记录波峰的上升次数
     */
    private var continueUpFormerCount = 0
    /**
     * 上一点的状态，上升还是下降
     */
    private var lastStatus = false
    /**
     * 波峰值
     */
    private var peakOfWave = 0f
    /**
     * 波谷值
     */
    private var valleyOfWave = 0f
    /**
     * 此次波峰的时间
     */
    private var timeOfThisPeak = 0L
    /**
     * 上次波峰的时间
     */
    private var timeOfLastPeak = 0L
    /**
     * 当前的时间
     */
    private var timeOfNow = 0L
    /**
     * 当前传感器的值
     */
    private var gravityNew = 0f
    /**
     * 上次传感器的值
     */
    private var gravityOld = 0f
    /**
     * 波峰波谷差值纳入阈值计算的下限
     */
    private val initialValue = 1.3f
    /**
     * 最终的阈值
     */
    private var thresholdValue = 2.0f
    /**
     * 两次波峰之间的最小时间间隔（毫秒）
     */
    private var timeInterval = 250

    /**
     * 累计计步数
     */
    private var count = 0
    /**
     * Steps waiting to be added to todaySteps. It is reset to 0 straight after each addition.
     */
    private var mCount = 0
    /**
     * Times of the last two counted steps, compared by countStep for its 3-second continuity
     * check.
     */
    private var timeOfThisStep = 0L
    private var timeOfLastStep = 0L

    private val stepRepository = StepRepository.getInstance()

    private var stepCounterListener: StepCounterListener? = null

    private var stepTable: StepTable

    /**
     * Resumes today's stored row if one exists, otherwise starts a new one. No listener can be set
     * yet during construction, so this notify reaches no one.
     */
    init {
        stepTable = stepRepository.getTodaySteps() ?: StepTable()
        stepTable.stepCountType = Sensor.STRING_TYPE_ACCELEROMETER
        notifyStepChanged()
    }

    /**
     * 检测步子，并开始计步
     * 1.传入sersor中的数据
     * 2.如果检测到了波峰，并且符合时间差以及阈值的条件，则判定为1步
     * 3.符合时间差条件，波峰波谷差值大于initialValue，则将该差值纳入阈值的计算中
     */
    private fun detectorNewStep(sensorValue: Float) {
        // A zero previous value marks the first sample. That sample only seeds gravityOld, so the
        // earliest possible peak comes a few samples later.
        if (gravityOld == 0f) {
            gravityOld = sensorValue
        } else {
            if (detectorPeak(sensorValue, gravityOld)) {
                // timeOfThisPeak only moves when a peak passes the timing test, so rejected peaks
                // do not restart the 250 ms window.
                timeOfLastPeak = timeOfThisPeak
                timeOfNow = System.currentTimeMillis()
                // A step needs at least 250 ms since the last accepted peak and a swing of at
                // least thresholdValue. For example, peak 12.1 and valley 9.5 give 2.6, which is at
                // least 2.0.
                if (timeOfNow - timeOfLastPeak >= timeInterval && (peakOfWave - valleyOfWave >= thresholdValue)) {
                    timeOfThisPeak = timeOfNow
                    //在此添加了记步
                    countStep()
                }
                // Swings of at least 1.3 that fall below the current threshold still feed the
                // threshold, so the required swing can drop as well as rise.
                if (timeOfNow - timeOfLastPeak >= timeInterval && (peakOfWave - valleyOfWave >= initialValue)) {
                    timeOfThisPeak = timeOfNow
                    /*
                     * 更新动态阈值
                     */
                    thresholdValue = peakValleyThreshold(peakOfWave - valleyOfWave)
                }
            }
            // Updated whether or not a peak was found, so each comparison uses the immediately
            // preceding sample.
            gravityOld = sensorValue
        }
    }

    /**
     * 检测波峰
     * 1.根据更新的加速度值，判断运动是否是上升还是下降
     * 2.如果上升的次数大于等于2次或者上升的数值大于等于20，则锁定为波峰值
     * 3.根据更新的状态和波峰，判断是否是下降，如果是，则赋值valleyOfWave为上一个点的加速度值
     *
     * @param  newValue 跟新的数值
     * @param oldValue  前一点的数值
     * @return 是否为波峰
     */
    private fun detectorPeak(newValue: Float, oldValue: Float): Boolean {
        // The previous direction is saved before it is recomputed, so the turn from rising to
        // falling can be detected.
        lastStatus = isDirectionUp
        if (newValue >= oldValue) {
            isDirectionUp = true
            continueUpCount++
        } else {
            // On the first falling sample, the length of the rise that just ended is kept for the
            // peak test below.
            continueUpFormerCount = continueUpCount
            continueUpCount = 0
            isDirectionUp = false
        }

        // The peak is the sample before the first fall, accepted if the rise had at least two
        // rising comparisons or the value is at least 20. For example, 9.8, 10.5, 11.2 then 10.9
        // gives a rise count of 2 and a peak of 11.2.
        if (!isDirectionUp && lastStatus && (continueUpFormerCount >= 2 || oldValue >= 20)) {
            peakOfWave = oldValue
            return true
        } else if (!lastStatus && isDirectionUp) {
            // The turn from falling to rising stores the previous sample as the valley that the
            // next peak's swing is measured from.
            valleyOfWave = oldValue
            return false
        } else {
            return false
        }
    }

    /**
     * 阈值的计算
     * 1.通过波峰波谷的差值计算阈值
     * 2.记录4个值，存入tempValue[]数组中
     * 3.在将数组传入函数averageValue中计算阈值
     *
     * @return 阈值
     */
    private fun peakValleyThreshold(value: Float): Float {
        // Until four swings are stored, the current threshold comes back unchanged. After that,
        // the graded average of the stored four is returned, and the oldest swing is dropped. The
        // average is taken before the new swing is shifted in, so each swing first counts on the
        // following call.
        var tempThreshold = thresholdValue
        if (tempCount < valueNum) {
            tempValue[tempCount] = value
            tempCount++
        } else {
            tempThreshold = averageValue(tempValue)
            for (i in 1 until valueNum) {
                tempValue[i - 1] = tempValue[i]
            }
            tempValue[valueNum - 1] = value
        }
        return tempThreshold
    }

    /**
     * 梯度化阈值
     * 1.计算数组的均值
     * 2.通过均值将阈值梯度化在一个范围里
     */
    private fun averageValue(value: FloatArray): Float {
        var ave = 0f
        for (i in 0..3) {
            ave += value[i]
        }
        ave /= valueNum
        // Maps the mean swing to fixed levels. For example, swings 3.0, 4.0, 5.0 and 6.0 average
        // 4.5, which gives a threshold of 2.3.
        ave = when {
            ave >= 8 -> 4.3f
            ave >= 7 && ave < 8 -> 3.3f
            ave >= 4 && ave < 7 -> 2.3f
            ave >= 3 && ave < 4 -> 2.0f
            else -> 1.3f
        }
        return ave
    }

    private fun countStep() {
        timeOfLastStep = timeOfThisStep
        timeOfThisStep = System.currentTimeMillis()
        // Steps count only while they come within 3 seconds of each other. A longer gap restarts
        // the run with this step as number 1.
        if (timeOfThisStep - timeOfLastStep <= 3000) {
            /*
             * 预加载时的数据暂存
             * 用count值记录走过的步数
             */
            if (count < 9) {
                // The first steps of a run are only held in count and are not yet added to
                // todaySteps.
                count++
            } else if (count == 9) {
                // The tenth step releases the whole run at once: count becomes 10, mCount becomes
                // 10, and todaySteps grows by 10.
                count++
                mCount += count
                /*
                 * 连续走了10步之后将暂存步数计入今日步数
                 */
                stepTable.todaySteps += mCount
                /*
                 * 将暂存数据清零
                 */
                mCount = 0
                /*
                 * 存储步数
                 */
                saveSteps()
                /*
                 * 更新界面显示
                 */
                notifyStepChanged()
            } else {
                // After the tenth step, each step adds one to todaySteps and is saved straight
                // away.
                mCount++
                stepTable.todaySteps += mCount
                /*
                 * 将暂存数据清零
                 */
                mCount = 0
                /*
                 * 存储步数
                 */
                saveSteps()
                /*
                 * 更新界面显示
                 */
                notifyStepChanged()
            }
        } else {
            /*
             * 3秒超时则从头计算
             */
            count = 1
        }

    }

    override fun handleSensorEvent(event: SensorEvent) {
        for (i in 0..2) {
            oriValues[i] = event.values[i]
        }
        // Magnitude sqrt(x²+y²+z²) of the three axes, which does not depend on the phone's
        // orientation. At rest it sits near gravity, about 9.8.
        gravityNew = sqrt(((oriValues[0] * oriValues[0]
                + oriValues[1] * oriValues[1]).toDouble() + oriValues[2] * oriValues[2])).toFloat()
        detectorNewStep(gravityNew)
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
        val today = DateTimeUtils.dateToDateString(Date())
        // Only the row object is swapped. Detection state such as count, mCount and the threshold
        // history carries over into the new day.
        if (today != stepTable.dayOfSteps) {
            // 避免程序在后台运行到了第二天仍沿用前一天的记录
            val temp = DateTimeUtils.dateToDateString(Date())
            stepTable = stepRepository.getStepsByDate(temp) ?: StepTable()
            stepTable.stepCountType = Sensor.STRING_TYPE_ACCELEROMETER
            notifyStepChanged()
        }
    }
}
