package velvitro.reader_kotlin.ui.main

import activity.BaseActivity
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.setupWithNavController
import com.google.android.material.bottomnavigation.BottomNavigationView
import es.velvitro.parana.R
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import velvitro.reader_kotlin.ui.missingData.MissingDataFragment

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
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.missingDataFlow.collect {
                    if (it != null && supportFragmentManager.findFragmentByTag(MISSING_DATA) == null) {
                        MissingDataFragment().show(supportFragmentManager, MISSING_DATA)
                    }
                }
            }
        }
    }

    companion object {
        /** The password typed at login, when the library asks the user to change it. */
        const val EXTRA_PASSWORD_WILL_BE_CHANGE = "PASSWORD_WILL_BE_CHANGE"
        private const val MISSING_DATA = "missing_data"
    }
}
