package velvitro.reader_kotlin.ui.main

import activity.BaseActivity
import android.os.Bundle
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.setupWithNavController
import com.google.android.material.bottomnavigation.BottomNavigationView
import es.velvitro.parana.R
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The main screen: a navigation host for the app's top-level screens and their menu.
 */
class MainActivity : BaseActivity() {

    private val viewModel: MainViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val navHost = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        findViewById<BottomNavigationView>(R.id.bottom_navigation)!!.setupWithNavController(navHost.navController)
        viewModel.sendPendingStatistics()
    }

    companion object {
        /** The password typed at login, when the library asks the user to change it. */
        const val EXTRA_PASSWORD_WILL_BE_CHANGE = "PASSWORD_WILL_BE_CHANGE"
    }
}
