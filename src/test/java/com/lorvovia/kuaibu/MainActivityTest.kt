/*
 * Builds MainActivity without a link and checks that startup sends Dart exactly one message,
 * checkMsg. It then checks that an initApp call on kuaibu/init reaches its plugin and answers
 * true.
 */
package com.lorvovia.kuaibu

import com.lorvovia.kuaibu.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun dartCallReachesItsPlugin() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val dart = activity.flutterEngine.dartExecutor
        assertEquals("checkMsg", dart.sent.single().method)
        val reply = dart.call("kuaibu/init", "initApp", null)
        assertEquals(true, reply.value)
    }
}
