/*
 * Runs step counting as a foreground service that owns a StepManager whose listener is the service
 * itself, shows the latest count in an ongoing notification, and pushes each change to clients
 * registered through the StepInterface binder. onCreate initializes the database, starts the
 * foreground notification and listens for date changes, and only then starts counting, because the
 * StepManager callbacks rewrite the notification text. A date change resets the count; onDestroy
 * stops counting, removes the receiver, drops every client callback and cancels the notification.
 */
package com.lorvovia.kuaibu.step

import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.Sensor
import android.os.IBinder
import android.os.RemoteCallbackList
import android.os.RemoteException

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import com.lorvovia.kuaibu.R
import com.lorvovia.kuaibu.StepChangeCallback
import com.lorvovia.kuaibu.StepInterface
import com.lorvovia.kuaibu.step.db.StepDatabase
import com.lorvovia.kuaibu.step.db.StepRepository
import com.lorvovia.kuaibu.step.listener.StepCounterListener
import com.lorvovia.kuaibu.step.model.HistoryStepModel
import com.lorvovia.kuaibu.step.nofitication.NotificationBuilder
import com.lorvovia.kuaibu.step.nofitication.NotificationChannelManager
import com.lorvovia.kuaibu.ui.MainActivity

class StepService : Service(), StepCounterListener {

    companion object {
        private const val NOTIFICATION_ID = 1
    }

    /**
     * RemoteCallbackList drops callbacks whose client process dies and supports the beginBroadcast
     * iteration used in onStepChanged.
     */
    private val callbacks: RemoteCallbackList<StepChangeCallback> = RemoteCallbackList()
    private val stepRepository: StepRepository by lazy {
        StepRepository.getInstance()
    }

    private val binder = object : StepInterface.Stub() {
        override fun registerCallback(callback: StepChangeCallback?) {
            callback?.also {
                callbacks.register(it)
                // A newly registered client gets the current count at once instead of waiting for
                // the next sensor event.
                it.onStepChange(stepManager.getSteps())
            }
        }

        override fun unregisterCallback(callback: StepChangeCallback?) {
            callback?.also {
                callbacks.unregister(it)
            }
        }

        override fun getHistorySteps(): MutableList<HistoryStepModel> {
            // A null result from the repository becomes an empty list, so clients never receive
            // null.
            return stepRepository.getAll()?.map { HistoryStepModel(it.todaySteps, it.dayOfSteps) }
                ?.toMutableList()
                ?: ArrayList()
        }
        override fun getTodayStep(): Int {
            return stepManager.getSteps()
        }
    }

    private lateinit var notificationBuilder: NotificationCompat.Builder

    private val dateChangeBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            intent ?: return

            when (intent.action) {
                Intent.ACTION_DATE_CHANGED -> handleTimeTick()
            }
        }
    }

    /**
     * Built when the service object is created, before onCreate, so the binder can call getSteps;
     * it returns 0 until setupStepCounter has run.
     */
    private val stepManager = StepManager(this)

    /**
     * Runs only for ACTION_DATE_CHANGED and delegates the reset to StepManager, which does nothing
     * if no handler was chosen.
     */
    private fun handleTimeTick() {
        stepManager.reset()
    }

    override fun onBind(intent: Intent?): IBinder? {
        return binder
    }

    override fun onCreate() {
        super.onCreate()
        StepDatabase.initDatabase(this)
        notificationBuilder = setupNotification()
        startForeground(NOTIFICATION_ID, notificationBuilder.build())
        IntentFilter().apply {
            addAction(Intent.ACTION_DATE_CHANGED)
        }.let {
            registerReceiver(dateChangeBroadcastReceiver, it)
        }
        // Must follow setupNotification: errors and registration results from setup call
        // updateNotification, which needs notificationBuilder.
        stepManager.setupStepCounter(this)
    }

    private fun setupNotification(): NotificationCompat.Builder {
        NotificationChannelManager.createNotificationChannel(this,
            NotificationChannelManager.STEP_NOTIFICATION_CHANNEL
        )

        val notificationIntent = Intent(this, MainActivity::class.java)
        val pendingIntent = PendingIntent.getActivity(
            this,
            0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT
        )
        return NotificationBuilder.buildNotification(
            this,
            NotificationChannelManager.STEP_NOTIFICATION_CHANNEL.id,
            getString(R.string.text_kuaibu_step_count),
            getString(R.string.tip_start_step_counter),
            pendingIntent
        )
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // START_STICKY asks the system to recreate the service after killing it.
        return START_STICKY
    }

    override fun onDestroy() {
        stepManager.stopCount(this)
        unregisterReceiver(dateChangeBroadcastReceiver)
        // kill unregisters every client callback so no later broadcast reaches them.
        callbacks.kill()
        NotificationManagerCompat.from(this).cancel(NOTIFICATION_ID)
        super.onDestroy()
    }

    override fun onStepChanged(step: Int) {

        updateNotification(getString(R.string.format_today_step, step))

        // beginBroadcast and finishBroadcast must be paired; each client's RemoteException is
        // caught so one dead client does not keep the rest from being told.
        val count = callbacks.beginBroadcast()
        for (index in 0 until count) {
            try {
                callbacks.getBroadcastItem(index).onStepChange(step)
            } catch (e: RemoteException) {
                e.printStackTrace()
            }
        }
        callbacks.finishBroadcast()
    }

    override fun onError(errorMsg: String) {
        updateNotification("计步器启动失败,${errorMsg}")
    }

    override fun onRegister(registered: Boolean, sensor: Sensor?) {
        if (registered){
            // After a successful registration the current count is pushed at once to the
            // notification and to clients.
            onStepChanged(stepManager.getSteps())
        } else {
            updateNotification("注册传感器失败,请打开权限再试")
        }
    }

    private fun updateNotification(contentText: String) {
        // The same builder is reused, so the title and tap intent stay as set in setupNotification
        // and only the text changes.
        notificationBuilder.also {
            it.setContentText(contentText)

            val notificationManager = NotificationManagerCompat.from(this)
            notificationManager.notify(
                NOTIFICATION_ID, it.build()
            )
        }
    }
}
