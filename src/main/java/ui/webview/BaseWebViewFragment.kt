package ui.webview

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment

/**
 * A screen that shows web pages in a WebView.
 */
abstract class BaseWebViewFragment : Fragment() {

    protected lateinit var webView: WebView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        WebView(requireContext()).also { webView = it }

    /** Pages run their scripts and open their links in this WebView. */
    @SuppressLint("SetJavaScriptEnabled")
    fun setupViews() {
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = WebViewClient()
    }

    open fun openUrl(url: String) {
        webView.loadUrl(url)
    }
}
