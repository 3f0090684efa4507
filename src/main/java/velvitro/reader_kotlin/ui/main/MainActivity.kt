/*
 * Sets up the main screen's navigation host with the bottom navigation bar, sends any pending
 * statistics, and watches the view model for missing user data. While the activity is at least
 * started, a non-null value opens the missing-data dialog, unless one is already showing.
 */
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
import org.koin.android.scope.AndroidScopeComponent
import org.koin.android.scope.createScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.scope.Scope
import velvitro.reader_kotlin.ui.missingData.MissingDataFragment

/**
 * The main screen: a navigation host for the app's top-level screens and their menu.
 */
class MainActivity : BaseActivity(), AndroidScopeComponent {

    /**
     * Obtained through Koin, so it outlives configuration changes.
     */
    private val viewModel: MainViewModel by viewModel()

    /**
     * The Koin scope is created on first access and tied to this activity.
     */
    override val scope: Scope by lazy { createScope(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // The container must hold a NavHostFragment, or this cast throws.
        val navHost = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        findViewById<BottomNavigationView>(R.id.bottom_navigation)!!.setupWithNavController(navHost.navController)
        // Runs on every onCreate, recreation included.
        viewModel.sendPendingStatistics()
        lifecycleScope.launch {
            // Collection stops when the activity stops and restarts on start. The StateFlow then
            // hands back its current value, which is why the dialog's tag is checked.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.missingDataFlow.collect {
                    // The tag check stops a second dialog when one is already shown or was
                    // restored with the fragment manager.
                    if (it != null && supportFragmentManager.findFragmentByTag(MISSING_DATA) == null) {
                        MissingDataFragment().show(supportFragmentManager, MISSING_DATA)
                    }
                }
            }
        }
    }

    companion object {
        private const val MISSING_DATA = "missing_data"
    }
}
