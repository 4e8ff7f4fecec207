/*
 * Shows the news SDK's portal by putting a new NewsPortalFragment into the layout's container,
 * committed at once even after state has been saved.
 */
package com.lorvovia.kuaibu.ui.news

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.lorvovia.kuaibu.R
import com.mob.newssdk.NewsPortalFragment

class NewsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_news_portal)
        val newsPortalFragment = NewsPortalFragment.newInstance()
        supportFragmentManager.beginTransaction().replace(
            R.id.container,
            newsPortalFragment
        ).commitNowAllowingStateLoss()
    }
}
