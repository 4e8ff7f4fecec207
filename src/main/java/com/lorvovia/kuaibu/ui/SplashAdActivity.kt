/*
 * Shows a splash ad loaded by AdSdk into the layout's container and finishes once the ad is
 * dismissed, fails to load, or the user returns after leaving. The pause flag picks whether
 * dismissal or resume closes it.
 */
package com.lorvovia.kuaibu.ui

import android.os.Bundle
import android.view.ViewGroup

import com.lorvovia.kuaibu.R
import com.mob.adsdk.AdSdk

class SplashAdActivity : BaseActivity(), AdSdk.SplashAdListener {

    private lateinit var adContainer: ViewGroup

    private var pause = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        adContainer = findViewById(R.id.ad_container)
        AdSdk.getInstance().loadSplashAd(this, "s1", adContainer, SPLASH_LOAD_TIMEOUT, this)
    }

    override fun onPause() {
        super.onPause()
        pause = true
    }

    override fun onResume() {
        super.onResume()
        // A resume after any pause closes the splash screen.
        if (pause) {
            finish()
        }
        pause = false
    }

    override fun onAdClick(id: String) {
    }

    /**
     * While paused, finishing is left to onResume.
     */
    override fun onAdDismiss(id: String) {
        // 广告关闭
        if (!pause) {
            finish()
        }
    }

    override fun onError(id: String, code: Int, message: String) {
        // 广告加载失败
        finish()
    }

    override fun onAdLoad(id: String?) {
    }

    override fun onAdShow(id: String) {
    }

    companion object {
        private const val SPLASH_LOAD_TIMEOUT = 3000
    }
}
