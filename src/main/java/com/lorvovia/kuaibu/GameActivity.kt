package com.lorvovia.kuaibu

import android.os.Bundle
import android.webkit.WebView

import com.lorvovia.kuaibu.ui.BaseActivity

/**
 * 游戏页面：由 kuaibu/game 的 jumpGame 打开，Intent 里的 "token" 是 Flutter 传来的 Authorization。
 */
class GameActivity : BaseActivity() {

    var token: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        token = intent.getStringExtra("token")
        setContentView(WebView(this))
    }
}
