/*
 * Stand-in for the BottomNavigationView.setupWithNavController extension of
 * androidx.navigation:navigation-ui-ktx, which is not served to this build. It is a plain stand-in
 * that hands on to navigation-ui 2.3.5's Java NavigationUI.setupWithNavController. The JVM class
 * name is the one the real ktx file compiles to.
 */
@file:JvmName("BottomNavigationViewKt")

package androidx.navigation.ui

import androidx.navigation.NavController
import com.google.android.material.bottomnavigation.BottomNavigationView

fun BottomNavigationView.setupWithNavController(navController: NavController) {
    NavigationUI.setupWithNavController(this, navController)
}
