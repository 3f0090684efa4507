/*
 * Shows informational pages in a web view: accessibility, certificate, account creation, password
 * recovery, registration, terms and privacy. Most links are string resources read in
 * onViewCreated. Terms and privacy instead ask the view model and open whatever it publishes,
 * falling back to the resource link when the value is empty. Every page goes through the openUrl
 * override, which routes links ending in ".pdf" through the Google Drive viewer before the base
 * class loads them. The open methods expect onViewCreated to have run, since the fields hold empty
 * strings until then.
 */
package info.webview

import android.os.Bundle
import android.view.View
import es.velvitro.parana.R
import events.AdobeAccountEvents
import velvitro.reader_kotlin.ui.information.viewmodels.InformationWebViewViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.webview.BaseWebViewFragment

class InformationWebFragment : BaseWebViewFragment() {

    private val viewModel: InformationWebViewViewModel by viewModel()
    private var accessibilityUrl: String = ""
    private var certificateUrl: String = ""
    private var registerUrl: String = ""
    private var forgotPasswordUrl: String = ""
    private var termsUrl: String = ""
    private var privacyUrl: String = ""
    private var adobeAccountUrl: String = ""

    companion object {
        @JvmStatic
        fun newInstance() = InformationWebFragment()
    }

    private fun observeViewModel() {
        // Observers are bound to viewLifecycleOwner, so values are delivered only while the view
        // exists; this is why registration happens in onViewCreated.
        viewModel.urlTerms.observe(viewLifecycleOwner, {
            if (it.isNotEmpty()) {
                openUrl(it)
            } else {
                openUrl(termsUrl)
            }
        })
        viewModel.urlPrivacy.observe(viewLifecycleOwner, {
            if (it.isNotEmpty()) {
                openUrl(it)
            } else {
                openUrl(privacyUrl)
            }
        })
        // Empty password-recovery and registration values are ignored, with no fallback to a
        // resource link.
        viewModel.forgotPassword.observe(viewLifecycleOwner, {
            if (it.isNotEmpty()) {
                openUrl(it)
            }
        })
        viewModel.register.observe(viewLifecycleOwner, {
            if (it.isNotEmpty()) {
                openUrl(it)
            }
        })
    }

    override fun openUrl(url: String) {
        var finalUrl = url
        if (url.endsWith(".pdf")) {
            // Obligar a usar Google Drive para visualizar PDFs
            finalUrl = "https://drive.google.com/viewerng/viewer?url=$url"
        }
        super.openUrl(finalUrl)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are registered before the resource links are read, so the empty-value
        // fallbacks use whatever the fields hold when a value arrives.
        observeViewModel()
        setupViews()
        accessibilityUrl = resources.getString(R.string.accessibilityURL)
        certificateUrl = getString(R.string.ACCESSIBILITY_CERTIFICATE_URL)
        forgotPasswordUrl = resources.getString(R.string.forgotPasswordURL)
        registerUrl = resources.getString(R.string.registerURL)
        termsUrl = resources.getString(R.string.termsUrl)
        privacyUrl = resources.getString(R.string.privacyUrl)
        adobeAccountUrl = resources.getString(R.string.create_adobe_accountUrl)
    }

    fun openAccessibility() {
        // Unlike certificate, password recovery and registration, this opens without checking for
        // an empty link.
        openUrl(accessibilityUrl)
    }

    fun openCertificate() {
        if (certificateUrl.isNotEmpty()) {
            openUrl(certificateUrl)
        }
    }

    fun openAdobeAccount() {
        // The account-creation event is reported before the page opens.
        AdobeAccountEvents.onCreateAccount()
        openUrl(adobeAccountUrl)
    }

    fun openForgotPassword() {
        if (forgotPasswordUrl.isNotEmpty()) {
            openUrl(forgotPasswordUrl)
        }
    }

    fun openPrivacy() {
        // Nothing opens here; the page opens once the view model publishes urlPrivacy.
        viewModel.getPrivacy()
    }

    fun openRegister() {
        if (registerUrl.isNotEmpty()) {
            openUrl(registerUrl)
        }
    }

    fun openTerms() {
        viewModel.getTerms()
    }
}
