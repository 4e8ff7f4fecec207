/*
 * An androidx Startup initializer that builds a single-process, non-debug AdConfig from APP_ID and
 * initialises the AdSdk singleton with the application context, then returns that singleton as the
 * component. It depends on no other initializer, so it can run first.
 */
package com.lorvovia.kuaibu.initializer

import android.content.Context

import androidx.startup.Initializer

import com.mob.adsdk.AdConfig
import com.mob.adsdk.AdSdk

class AdSdkInitializer : Initializer<AdSdk> {

    override fun create(context: Context): AdSdk {
        val sdk = AdSdk.getInstance()
        val config = AdConfig.Builder()
            .appId(APP_ID)
            .multiProcess(false)
            .debug(false)
            .build()
        sdk.init(context.applicationContext, config, null)
        return sdk
    }

    override fun dependencies(): List<Class<out Initializer<*>?>?> {
        return emptyList()
    }

    companion object {
        private const val APP_ID = "YOUR_MOB_APP_ID"
    }
}
