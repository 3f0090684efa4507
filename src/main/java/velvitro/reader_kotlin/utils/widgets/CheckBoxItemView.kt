package velvitro.reader_kotlin.utils.widgets

import android.content.Context
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import androidx.core.text.HtmlCompat
import com.google.android.material.checkbox.MaterialCheckBox

/**
 * A check box whose label links to pages (the terms to accept).
 */
class CheckBoxItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    MaterialCheckBox(context, attrs) {

    /** The label: HTML whose first argument is the terms' address. */
    fun setTerms(text: String, url: String) {
        this.text = HtmlCompat.fromHtml(text.format(url), HtmlCompat.FROM_HTML_MODE_LEGACY)
        movementMethod = LinkMovementMethod.getInstance()
    }
}
