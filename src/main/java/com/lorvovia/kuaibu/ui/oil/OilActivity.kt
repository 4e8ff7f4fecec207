/*
 * Reads launch parameters from the intent's data URI into the activity-scoped OilViewModel that
 * the oil fragments share, then connects the bottom navigation bar to the navigation host.
 */
package com.lorvovia.kuaibu.ui.oil

import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.Navigation
import androidx.navigation.ui.setupWithNavController
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.lorvovia.kuaibu.R
import com.lorvovia.kuaibu.viewmodel.OilModel
import com.lorvovia.kuaibu.viewmodel.OilViewModel

class OilActivity : AppCompatActivity() {
    private val oilViewModel: OilViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before setContentView so the model is filled before the navigation host inflates
        // and its fragments can read it.
        parseData()
        setContentView(R.layout.activity_oil)
        val navController = Navigation.findNavController(this, R.id.navigation_host_fragment)
        val navigation = findViewById<BottomNavigationView>(R.id.bottom_navigation)
        navigation.setupWithNavController(navController)
    }

    private fun parseData() {
        // Without a data URI the model is left unchanged; a missing query parameter becomes an
        // empty string.
        intent.data?.let { uri ->
            val latitude = uri.getQueryParameter("latitude") ?: ""
            val longitude = uri.getQueryParameter("longitude") ?: ""
            val accessToken = uri.getQueryParameter("access_token") ?: ""
            val baseUrl = uri.getQueryParameter("base_url") ?: ""
            oilViewModel.oilModel = OilModel(latitude, longitude, accessToken, baseUrl)
        }
    }
}
