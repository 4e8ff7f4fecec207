/*
 * An androidx Startup initializer that initialises the NewsSdk singleton with the application
 * context and a non-debug config built from APP_ID. Because its dependencies name
 * AdSdkInitializer, the Startup library creates AdSdk before this one runs.
 */
package com.lorvovia.kuaibu.initializer

import android.content.Context

import androidx.startup.Initializer

import com.mob.newssdk.NewsConfig
import com.mob.newssdk.NewsSdk

class NewsSdkInitializer : Initializer<NewsSdk> {

    override fun create(context: Context): NewsSdk {
        val sdk = NewsSdk.getInstance()
        val config = NewsConfig.Builder()
            .appId(APP_ID)
            .debug(false)
            .build()
        sdk.init(context.applicationContext, config, null)
        return sdk
    }

    override fun dependencies(): List<Class<out Initializer<*>?>?> {
        return listOf(AdSdkInitializer::class.java)
    }

    companion object {
        private const val APP_ID = "YOUR_MOB_APP_ID"
    }
}
