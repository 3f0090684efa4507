/*
 * Hosts an InformationWebFragment and has it open the forgot-password page once the fragment's
 * view exists.
 */
package velvitro.reader_kotlin.ui.recoverPassword.view

import activity.BaseActivity
import android.os.Bundle
import es.velvitro.parana.R
import info.webview.InformationWebFragment

/**
 * Shows the library's forgot-password page.
 */
class RecoverPasswordActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web)
        val fragment = InformationWebFragment.newInstance()
        supportFragmentManager.beginTransaction().replace(R.id.web_container, fragment).commit()
        // Waits for a non-null view lifecycle owner, since the fragment can load its page only
        // after its view is created.
        fragment.viewLifecycleOwnerLiveData.observe(this) { if (it != null) fragment.openForgotPassword() }
    }
}
