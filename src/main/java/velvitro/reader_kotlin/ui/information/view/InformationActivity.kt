/*
 * Hosts an InformationWebFragment and, once its view exists, tells it to open either the privacy
 * page or the terms page, chosen from the intent's link. TERMS_PAGE is the link other screens use
 * to reach the terms.
 */
package velvitro.reader_kotlin.ui.information.view

import activity.BaseActivity
import android.os.Bundle
import es.velvitro.parana.R
import info.webview.InformationWebFragment

/**
 * Shows one of the library's information pages, as a link parana://information/{terms|privacy}
 * asks.
 */
class InformationActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web)
        val fragment = InformationWebFragment.newInstance()
        // The fragment's page methods are called only after viewLifecycleOwnerLiveData turns
        // non-null, that is, once its view has been created.
        supportFragmentManager.beginTransaction().replace(R.id.web_container, fragment).commit()
        fragment.viewLifecycleOwnerLiveData.observe(this) {
            if (it != null) {
                // Any last path segment other than "privacy", including an intent with no data,
                // opens the terms.
                if (intent.data?.lastPathSegment == PRIVACY) fragment.openPrivacy() else fragment.openTerms()
            }
        }
    }

    companion object {
        const val TERMS_PAGE = "parana://information/terms"
        private const val PRIVACY = "privacy"
    }
}
