/*
 * Registers notification channels from NotificationChannelBean values and holds the
 * minimum-importance channel for step notifications.
 */
package com.lorvovia.kuaibu.step.nofitication

import android.content.Context

import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationManagerCompat

import com.lorvovia.kuaibu.notification.NotificationChannelBean

import kotlin.jvm.JvmStatic

object NotificationChannelManager {

    @JvmStatic
    fun createNotificationChannel(context: Context, channelBean: NotificationChannelBean) {
        val manager = NotificationManagerCompat.from(context)
        // Sound is cleared on every channel built here, so all of them post silently.
        val channel = NotificationChannelCompat.Builder(
            channelBean.id,
            channelBean.importance
        )
            .setName(channelBean.name)
            .setSound(null, null)
            .build()
        manager.createNotificationChannel(channel)
    }

    /**
     * Must be registered via createNotificationChannel before notifications use its id.
     */
    val STEP_NOTIFICATION_CHANNEL = NotificationChannelBean(
        "step",
        "计步器通知",
        NotificationManagerCompat.IMPORTANCE_MIN
    )
}
