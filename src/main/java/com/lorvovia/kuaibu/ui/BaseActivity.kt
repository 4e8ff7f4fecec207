/*
 * Shared base for plain AppCompat screens; onCreate adds nothing beyond the superclass.
 */
package com.lorvovia.kuaibu.ui

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

/**
 * 功能：Activity基类
 */
open class BaseActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
}
