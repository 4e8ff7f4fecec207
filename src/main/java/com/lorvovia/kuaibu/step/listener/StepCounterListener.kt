package com.lorvovia.kuaibu.step.listener

import android.hardware.Sensor

/**
 * 功能：计步统计返回
 */
interface StepCounterListener {

    /**
     * 模块注册成功
     */
    fun onRegister(registered: Boolean, sensor: Sensor?)

    /**
     * 步数统计回调
     */
    fun onStepChanged(steps: Int)

    /**
     * 错误信息
     */
    fun onError(errorMsg: String)
}
