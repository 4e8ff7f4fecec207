/*
 * Runs the app under Robolectric as a start command: starts the local ad, news and upload servers,
 * builds MainActivity and backs StepService's binding with a real service instance. It prints the
 * registered plugins, the view types and every message sent to Dart. Then it replays a script of
 * Dart-side channel calls, taken from the kuaibu.script file if that property is set and from the
 * start.script resource otherwise. Each call's reply is awaited and printed before the next line
 * runs.
 */
package com.lorvovia.kuaibu

import android.content.ComponentName
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Looper
import com.lorvovia.kuaibu.step.StepService
import com.lorvovia.kuaibu.ui.MainActivity
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSensor
import java.io.File

/**
 * The start command (README): KuaibuApplication, then MainActivity, under Robolectric, with the Flutter
 * stand-in's Dart side playing a script of channel calls, one a line: `channel method [JSON arguments]`.
 * The default script is start.script; -Dkuaibu.script=FILE names another.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    @Test
    fun start() {
        stub.server.TanxAdServer.start()
        stub.server.NewsServer.start()
        stub.server.UploadServer.start()
        val script = System.getProperty("kuaibu.script")?.let { File(it).readText() }
            ?: javaClass.getResource("/start.script")!!.readText()
        com.lorvovia.kuaibu.video.DirectWorkManager.install(org.robolectric.RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The device has a step counter; Android creates StepService when it is bound, Robolectric is handed its binder.
        shadowOf(activity.getSystemService(SensorManager::class.java)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER))
        val stepService = Robolectric.buildService(StepService::class.java).create().get()
        shadowOf(activity.application).setComponentNameAndServiceForBindService(ComponentName(activity, StepService::class.java), stepService.onBind(null))
        val engine = activity.flutterEngine
        val dart = engine.dartExecutor
        engine.plugins.all.forEach { println("plugin     ${it.javaClass.name}") }
        engine.platformViewsController.viewTypes.forEach { println("view type  $it") }
        dart.sent.forEach { println("to Dart    ${it.channel} ${it.method} ${it.arguments}") }
        // Messages already sent are printed first; this listener prints later ones as they are
        // sent.
        dart.setSendListener { println("to Dart    ${it.channel} ${it.method} ${it.arguments}") }
        // Each line is trimmed, and blank lines and lines starting with # are skipped.
        for (line in script.lines().map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }) {
            // Splits into at most three parts so the JSON arguments may contain spaces; a line
            // with a single word throws at parts[1].
            val parts = line.split(Regex("\\s+"), 3)
            // JSON becomes plain maps, lists and values; a line with no third part sends null.
            val arguments = parts.getOrNull(2)?.let { plain(JSONTokener(it)) }
            println("from Dart  ${parts[0]} ${parts[1]} $arguments")
            val reply = dart.call(parts[0], parts[1], arguments)
            // The looper is idled before and after a wait of up to 2000 ms, so both synchronous
            // and posted replies are seen.
            shadowOf(Looper.getMainLooper()).idle()
            reply.await(2000)
            shadowOf(Looper.getMainLooper()).idle()
            println("reply      $reply")
        }
    }

    /**
     * Recursive: objects become maps keyed in the JSONObject's key order, arrays become lists,
     * JSON null becomes Kotlin null, and other values pass through.
     */
    private fun plain(value: Any?): Any? = when (value) {
        is JSONObject -> value.keys().asSequence().associateWith { plain(value.get(it)) }
        is JSONArray -> (0 until value.length()).map { plain(value.get(it)) }
        JSONObject.NULL -> null
        else -> value
    }

    /**
     * Parses one JSON value of any kind; within this class the name shadows org.json.JSONTokener.
     */
    private fun JSONTokener(text: String) = org.json.JSONTokener(text).nextValue()
}
