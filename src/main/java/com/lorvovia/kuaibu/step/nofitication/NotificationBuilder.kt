/*
 * Creates notification builders that share the launcher icon as both small and large icon, leaving
 * channel, title, text and tap action to the caller.
 */
package com.lorvovia.kuaibu.step.nofitication

import android.app.PendingIntent
import android.content.Context
import android.graphics.BitmapFactory

import androidx.core.app.NotificationCompat

import com.lorvovia.kuaibu.R

import kotlin.jvm.JvmStatic

object NotificationBuilder {

    /**
     * Returns the builder unbuilt so callers can add settings; a null pendingIntent means no tap
     * action.
     */
    @JvmStatic
    fun buildNotification(
        context: Context,
        channelId: String,
        contentTitle: String,
        contentText: String,
        pendingIntent: PendingIntent? = null
    ): NotificationCompat.Builder {
        return NotificationCompat.Builder(context, channelId)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setLargeIcon(BitmapFactory.decodeResource(context.resources, R.mipmap.ic_launcher))
            .setContentIntent(pendingIntent)
            .setContentTitle(contentTitle)
            .setContentText(contentText)
    }
}
