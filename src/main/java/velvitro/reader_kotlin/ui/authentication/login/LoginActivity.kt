/*
 * The login screen. On first creation it places the basic login form in its container, then
 * observes the view model. A navigation opens MainActivity and closes this screen, a selection
 * shows a picker dialog, and a ROOTED status shows a warning. At start it also shows an error when
 * launched with a deactivation reason. For both the launching intent and later intents, it passes
 * any "refresh" query parameter to loginExternal.
 */
package velvitro.reader_kotlin.ui.authentication.login

import activity.BaseActivity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.appcompat.app.AlertDialog
import app.binding.ItemSelectLibraryBinding
import device.RootStatus
import es.velvitro.parana.R
import fx.AlertDialogs
import org.koin.androidx.viewmodel.ext.android.viewModel
import velvitro.reader_kotlin.ui.main.DeactivateUserIntent
import velvitro.reader_kotlin.ui.main.MainActivity

/**
 * The app's start: hosts the login form and goes where a login leads. A library's single sign-on
 * page comes back here with a refresh token (parana://login?refresh=...).
 */
class LoginActivity : BaseActivity() {

    private val viewModel: LoginViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        // After recreation the fragment manager restores the form itself, so adding it again would
        // stack a second one.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.login_container, BasicLoginFormFragment.create())
                .commit()
        }
        // navigate does not read the navigation value, so every navigation opens MainActivity.
        viewModel.navigationState.observe(this) { navigate(it) }
        // A picker is shown only when contentIfNotHandled yields a selection.
        viewModel.selection.observe(this) { event -> event.contentIfNotHandled()?.let { pick(it) } }
        // Only ROOTED shows the warning; any other status, or null, does nothing.
        viewModel.rootStatusEvent.observe(this) { event ->
            if (event.contentIfNotHandled() == RootStatus.ROOTED) {
                AlertDialogs.showAlertDialog(this, true, getString(R.string.ALERT_TITLE_ATTENTION), getString(R.string.ROOTED_DEVICE_WARNING)) {}
            }
        }
        // Underscores in the reason become hyphens before it is put into the message:
        // "USER_BLOCKED" becomes "USER-BLOCKED".
        intent.getStringExtra(DeactivateUserIntent.EXTRA_REASON)?.let { reason ->
            AlertDialogs.showAlertDialog(this, true, getString(R.string.ALERT_TITLE_ERROR),
                getString(R.string.KB_LOGIN_ERROR_KRS, reason.replace('_', '-'))) {}
        }
        // onCreate handles the launching intent here, and onNewIntent handles intents that arrive
        // while the activity already exists.
        onExternalLogin(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        onExternalLogin(intent)
    }

    /**
     * Nothing happens when the intent has no data or no "refresh" parameter.
     */
    private fun onExternalLogin(intent: Intent) {
        intent.data?.getQueryParameter("refresh")?.let { viewModel.loginExternal(it) }
    }

    private fun navigate(navigation: LoginViewModel.Navigation) {
        startActivity(Intent(this, MainActivity::class.java))
        // Finishing removes the login screen, so pressing back from MainActivity does not return
        // here.
        finish()
    }

    /** The libraries or login options to pick from, in rows of item_select_library. */
    private fun pick(selection: LoginViewModel.Selection) {
        val rows = object : ArrayAdapter<String>(this, R.layout.item_select_library, selection.items) {
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                // A recycled row is bound again rather than inflated anew.
                val row = convertView?.let { ItemSelectLibraryBinding.bind(it) }
                    ?: ItemSelectLibraryBinding.inflate(layoutInflater, parent, false)
                row.itemText.text = getItem(position)
                return row.root
            }
        }
        // selection.libraries chooses both the title and the view-model method. The tapped index
        // is zero-based and is passed plus one, so the first row sends 1.
        AlertDialog.Builder(this)
            .setTitle(if (selection.libraries) R.string.REUSABLE_KEY_LIBRARY else R.string.REUSABLE_KEY_PLATFORM)
            .setAdapter(rows) { _, which ->
                if (selection.libraries) viewModel.setLibrarySelected(which + 1) else viewModel.setLoginOptionsSelected(which + 1)
            }
            .show()
    }
}
