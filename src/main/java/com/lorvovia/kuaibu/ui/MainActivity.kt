/*
 * Hosts the Flutter UI, registers native plugins and platform views on its engine, and handles
 * deep links. Each incoming intent asks Dart to check messages via the jump plugin's channel. A
 * launch link is only saved through DataUtils; a link arriving in onNewIntent opens a native news
 * or oil screen or goes to Dart.
 */
package com.lorvovia.kuaibu.ui

import android.content.Intent
import android.os.Bundle

import com.lorvovia.kuaibu.plugin.AlipayPlugin
import com.lorvovia.kuaibu.plugin.CertifyPlugin
import com.lorvovia.kuaibu.plugin.GamePlugin
import com.lorvovia.kuaibu.plugin.InitPlugin
import com.lorvovia.kuaibu.plugin.JumpPlugin
import com.lorvovia.kuaibu.plugin.MobadPlugin
import com.lorvovia.kuaibu.plugin.NewsPlugin
import com.lorvovia.kuaibu.plugin.StepPlugin
import com.lorvovia.kuaibu.plugin.VideoPlugin
import com.lorvovia.kuaibu.ui.ad.banner.MyBannerViewPlugin
import com.lorvovia.kuaibu.ui.ad.draw.MyDrawViewPlugin
import com.lorvovia.kuaibu.ui.ad.information.MyInsertViewPlugin
import com.lorvovia.kuaibu.ui.ad.suspend.MySuspendViewPlugin
import com.lorvovia.kuaibu.ui.news.NewsActivity
import com.lorvovia.kuaibu.ui.oil.OilActivity
import com.lorvovia.kuaibu.util.DataUtils

import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine

/**
 * 功能：主Activity
 */
class MainActivity : FlutterActivity() {

    var initPlugin = InitPlugin()
    /**
     * Kept as a field so the intent handlers can reach its channel after the engine registers it.
     */
    var jumpPlugin = JumpPlugin(this)

    /**
     * Runs during super.onCreate, so plugins exist before onCreate's own code calls into
     * jumpPlugin.
     */
    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        super.configureFlutterEngine(flutterEngine)
        //注册Flutter插件
        flutterEngine.plugins.add(initPlugin)
        flutterEngine.plugins.add(StepPlugin())
        flutterEngine.plugins.add(CertifyPlugin())
        flutterEngine.plugins.add(NewsPlugin())
        flutterEngine.plugins.add(jumpPlugin)
        flutterEngine.plugins.add(MobadPlugin(this))
        MyBannerViewPlugin(this).registerWith(flutterEngine)
        MyInsertViewPlugin(this).registerWith(flutterEngine)
        MySuspendViewPlugin(this).registerWith(flutterEngine)
        MyDrawViewPlugin(this).registerWith(flutterEngine)
        flutterEngine.plugins.add(AlipayPlugin(this))
        flutterEngine.plugins.add(VideoPlugin(this))
        flutterEngine.plugins.add(GamePlugin(this))
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        jumpPlugin.channel.invokeMethod("checkMsg", null)
        // The launch link's text is stored under key uri instead of being routed here.
        intent.data?.let {
            DataUtils().saveData(this, "uri", it.toString())
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        jumpPlugin.channel.invokeMethod("checkMsg", null)
        val data = intent.data
        data?.let {
            // Exact match only: a query or trailing slash sends the link to Dart instead.
            if (it.toString() == "kuaibu://reward/news") {
                val intent = Intent()
                intent.setClass(this, NewsActivity::class.java)
                startActivity(intent)

            } else if (it.toString().startsWith("kuaibu://web/oil")) {
                // Any link starting with the oil prefix opens OilActivity, which receives the full
                // link as its data.
                val intent = Intent()
                intent.setClass(this, OilActivity::class.java)
                intent.data = it
                startActivity(intent)
            } else {
                // Unmatched links go to Dart as their string form under getScheme.
                jumpPlugin.channel.invokeMethod("getScheme", it.toString())
            }
        }
    }
}
