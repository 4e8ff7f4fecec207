package com.lorvovia.kuaibu.step

import android.content.Context
import android.content.Intent
import android.content.ServiceConnection

object StepCounterHelper {

    /**
     * 绑定步数统计服务
     * @param context Activity Context
     * @param serviceConnection 步数统计监听
     * @return boolean 是否绑定成功
     */
    @JvmStatic
    fun bindService(context: Context, serviceConnection: ServiceConnection): Boolean {
        val intent = Intent(context, StepService::class.java)
        // BIND_AUTO_CREATE creates StepService if it is not running, so binding alone starts it.
        // False means the bind did not happen.
        return context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
    }

    /**
     * 解除步数统计服务绑定
     * @param context Activity Context
     * @param serviceConnection 步数统计监听
     */
    @JvmStatic
    fun unbindService(context: Context, serviceConnection: ServiceConnection) {
        // Must receive the same connection that was passed to bindService.
        context.unbindService(serviceConnection)
    }
}
