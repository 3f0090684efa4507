package velvitro.reader.utils.widgets

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.checkbox.MaterialCheckBox

/**
 * The check box that accepts a library's terms.
 */
class TermsCheckBox @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    MaterialCheckBox(context, attrs) {

    /** Enables the box, and ticks it when the terms start out accepted. */
    fun update(initialChecked: Boolean, enabled: Boolean) {
        isEnabled = enabled
        if (initialChecked) isChecked = true
    }
}
