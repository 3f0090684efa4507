package velvitro.reader.utils.widgets

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/**
 * The footer web view of the record screen.
 */
class LollipopFixedWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    WebView(context, attrs)
