/*
 * Tests the step counter under Robolectric: StepService driven through the Flutter step channels,
 * the step stream, the notification and daily history, the choice of sensor, the counting rules of
 * the three sensor event handlers, and DateTimeUtils. StepRepository is a singleton that is reset
 * before each test. bindService is given a real StepService by building it and handing its binder
 * to the shadow application. Sensor events go through the shadow SensorManager, and the main
 * looper is idled so their effects land.
 */
package com.lorvovia.kuaibu

import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Looper
import com.lorvovia.kuaibu.step.StepService
import com.lorvovia.kuaibu.step.db.StepDatabase
import com.lorvovia.kuaibu.step.db.StepRepository
import com.lorvovia.kuaibu.step.handler.AccelerometerEventHandler
import com.lorvovia.kuaibu.step.handler.SensorEventHandler
import com.lorvovia.kuaibu.step.handler.StepCounterEventHandler
import com.lorvovia.kuaibu.step.handler.StepDetectorEventHandler
import com.lorvovia.kuaibu.ui.MainActivity
import com.lorvovia.kuaibu.util.DateTimeUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import java.text.SimpleDateFormat
import java.util.Date
import java.util.GregorianCalendar
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class StepJobTest {
    private val app = RuntimeEnvironment.getApplication()
    private val sensors = shadowOf(app.getSystemService(Context.SENSOR_SERVICE) as SensorManager)
    /**
     * A getter, so each use reads the singleton again after the reset.
     */
    private val repository get() = StepRepository.getInstance()

    @Before
    fun freshRepository() {
        // The repository singleton outlives a test's database; each test starts on its own.
        StepRepository::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun event(sensor: Sensor, value: Float) {
        // The step value goes in the third slot, values[2].
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor)
            .setValues(floatArrayOf(0f, 0f, value)).build())
    }

    /** Android creates the service on BIND_AUTO_CREATE; Robolectric is handed its binder. */
    private fun serviceForBind(): StepService {
        val service = Robolectric.buildService(StepService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, StepService::class.java), service.onBind(null))
        return service
    }

    @Test
    fun startCounterCountsStoresPushesAndSwitchesDay() {
        // A day change is played by moving the shared formatter's zone 26 hours on.
        val format = DateTimeUtils::class.java.getDeclaredField("sDateFormat").apply { isAccessible = true }.get(null) as SimpleDateFormat
        val zone = format.timeZone
        // GMT-12 now and GMT+14 later give different dates whatever the real time is.
        format.timeZone = TimeZone.getTimeZone("GMT-12")
        try {
            val detector = ShadowSensor.newInstance(Sensor.TYPE_STEP_DETECTOR).also { sensors.addSensor(it) }
            serviceForBind()
            val dart = Robolectric.buildActivity(MainActivity::class.java).setup().get().flutterEngine.dartExecutor
            val events = dart.listen("kuaibu/step_stream", null)
            // startCounter answers true, and the stream's first value, 0, follows once the looper
            // runs.
            assertEquals(true, dart.call("kuaibu/step", "startCounter", null).value)
            idle()
            repeat(3) { event(detector, 1f) }
            idle()
            // Each detector event adds one step and pushes the new total.
            assertEquals(listOf(0, 1, 2, 3), events.values)
            assertEquals(3, dart.call("kuaibu/step", "getCurrentStep", null).value)
            // Notification 1 shows today's total.
            assertEquals("今日步数：3", shadowOf(app.getSystemService(NotificationManager::class.java))
                .getNotification(1).extras.getString("android.text"))
            val day1 = DateTimeUtils.currentDateString()
            format.timeZone = TimeZone.getTimeZone("GMT+14")
            // The date-change broadcast starts the new day at 0, and the next event makes it 1.
            app.sendBroadcast(Intent(Intent.ACTION_DATE_CHANGED))
            idle()
            event(detector, 1f)
            idle()
            assertEquals(listOf(0, 1, 2, 3, 0, 1), events.values)
            // History holds one entry per day with its date and final count.
            assertEquals(listOf(mapOf("date" to day1, "step" to 3), mapOf("date" to DateTimeUtils.currentDateString(), "step" to 1)),
                dart.call("kuaibu/step", "getHistorySteps", null).value)
            // the service's process dies: its binder is dropped, not called
            shadowOf(app).boundServiceConnections.single().onServiceDisconnected(null)
            // After the disconnect, getCurrentStep answers 0.
            assertEquals(0, dart.call("kuaibu/step", "getCurrentStep", null).value)
        } finally {
            // The formatter is shared, so its zone is restored even when an assertion fails.
            format.timeZone = zone
        }
    }

    @Test
    fun serviceReportsAMissingSensorAndPicksTheCounterFirst() {
        val service = serviceForBind()
        // Binding alone puts the service in the foreground on the step channel.
        assertEquals("step", shadowOf(service).lastForegroundNotification.channelId)
        assertEquals("kuaibu-step", StepDatabase.getInstance().openHelper.databaseName)
        // With no step sensor present, notification 1 reports that starting failed.
        assertEquals("计步器启动失败,未找到相关计步传感器", shadowOf(app.getSystemService(NotificationManager::class.java))
            .getNotification(1).extras.getString("android.text"))
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
        val counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER).also { sensors.addSensor(it) }
        serviceForBind()
        // With both an accelerometer and a step counter present, the single listener is registered
        // on the counter.
        assertTrue(sensors.hasListener(sensors.listeners.single(), counter))
    }

    @Test
    fun handlersFollowTheirRules() {
        StepDatabase.initDatabase(app)
        // One hour in nanoseconds, the default event timestamp.
        val hour = 3_600_000_000_000L
        val sensor = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER)
        val steps = mutableListOf<Int>()
        fun SensorEventHandler.send(x: Float, z: Float = 0f, nanos: Long = hour) = handleSensorEvent(
            SensorEventBuilder.newBuilder().setSensor(sensor).setValues(floatArrayOf(x, 0f, z)).setTimestamp(nanos).build())
        with(StepCounterEventHandler()) {
            // The readings 100, 110, 50 and 60 give 1, 11, 1 and 11: 110 adds 10, 50 is below the
            // base and restarts at 1, and 60 adds 10.
            listOf(100f, 110f, 50f, 60f).forEach { send(it); steps += getSteps() } // first reads 1; below the base resets it
            Thread.sleep(5)
            // A 1 ms timestamp puts the boot after the last save, so 30 is added to 11, giving 41.
            send(30f, nanos = 1_000_000); steps += getSteps() // booted after the last save: the counter is added
            // 40 after 30 adds 10, giving 51.
            send(40f); steps += getSteps() // 10 steps since the reboot
        }
        assertEquals(listOf(1, 11, 1, 11, 41, 51), steps)
        // All the readings land in one row for today, which holds 51.
        assertEquals(listOf(51), repository.getAll().map { it.todaySteps })

        val detector = StepDetectorEventHandler()
        detector.send(7f); detector.send(7f)
        // Each detector event adds one step whatever its value: 51 + 2 = 53.
        assertEquals(53, repository.getTodaySteps()!!.todaySteps)

        // Ten peaks within 3 s before counting starts, then one step a peak.
        val accelerometer = AccelerometerEventHandler()
        steps.clear()
        repeat(11) {
            // Each round feeds z rising from 9 to 13, one peak, and rounds are about 260 ms apart.
            for (g in floatArrayOf(9f, 10f, 11f, 13f)) accelerometer.send(0f, g)
            // Measured relative to the 53 already stored.
            steps += accelerometer.getSteps() - 53
            Thread.sleep(260)
        }
        // Ten rounds add nothing, then in the eleventh round the total rises by 10.
        assertEquals(List(10) { 0 } + 10, steps)
        // 53 + 10 = 63.
        assertEquals(63, repository.getTodaySteps()!!.todaySteps)
    }

    @Test
    fun dateTimeUtilsFormatsAndParses() {
        // Month 2 is March, because GregorianCalendar months start at 0.
        val date = GregorianCalendar(2024, 2, 5, 8, 9, 10).time
        assertEquals("2024/03/05", DateTimeUtils.dateToDateString(date))
        assertEquals("2024/03/05 08:09:10", DateTimeUtils.dateToDateTimeString(date))
        assertEquals("2024/03/05 08:09:10", DateTimeUtils.longToString(date.time))
        assertEquals("2024/03/05", DateTimeUtils.longToDateString(date.time))
        assertEquals("08:09:10", DateTimeUtils.longToTimeString(date.time))
        assertEquals(GregorianCalendar(2024, 2, 5).time, DateTimeUtils.stringToDate("2024/03/05"))
        assertEquals(date, DateTimeUtils.stringToDateTime("2024-03-05 08:09:10"))
        // stringToDateTime takes dashes, and a slash-separated string gives null.
        assertNull(DateTimeUtils.stringToDateTime("2024/03/05 08:09:10"))
        assertNull(DateTimeUtils.stringToDate("05.03.2024"))
        // getCurrentDate uses the pattern with 年, 月 and 日.
        assertEquals(DateTimeUtils.dateToString(Date(), "yyyy 年 MM 月 dd 日"), DateTimeUtils.getCurrentDate())
        assertEquals(true, DateTimeUtils.isToday(Date()))
        assertEquals(false, DateTimeUtils.isToday(date))
    }
}
