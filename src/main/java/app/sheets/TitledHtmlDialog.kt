/*
 * Shows a dialog with a title, an HTML message rendered as plain text, and a close button that
 * dismisses it. onCreate inflates the binding, fills the views and sets the window background. It
 * then centers the window, with a width equal to the screen width minus a margin on each side,
 * capped at the alert_medium dimension.
 */
package app.sheets

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.core.text.HtmlCompat
import app.binding.TitledHtmlDialogBinding
import es.velvitro.parana.R
import kotlin.math.min

open class TitledHtmlDialog(context: Context, private val title: String, private val textShow: String) : Dialog(context) {
    private var _binding: TitledHtmlDialogBinding? = null
    /**
     * Throws until onCreate has set _binding, so read it only after the dialog is created.
     */
    val binding: TitledHtmlDialogBinding
        get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = TitledHtmlDialogBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val text = HtmlCompat.fromHtml(textShow, HtmlCompat.FROM_HTML_MODE_LEGACY)
        // toString drops the spans of the parsed HTML, so only its text is shown.
        binding.message.text = text.toString()
        binding.title.text = title
        binding.closeButton.setOnClickListener(::onCloseClick)
        window?.setBackgroundDrawableResource(R.drawable.background_dialog_rounded)
        adjustWidth()
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    private fun adjustWidth() {
        val width =
            context.resources.displayMetrics.widthPixels - (2 * context.resources.getDimension(R.dimen.support_dialog_margin))
        val layoutParams = window?.attributes
        // For example, a 1080 px screen with 48 px margins gives 984, and the width becomes the
        // smaller of 984 and alert_medium.
        layoutParams?.width =
            min(width.toInt(), context.resources.getDimension(R.dimen.alert_medium).toInt())
        layoutParams?.gravity = Gravity.CENTER
        window?.attributes = layoutParams
    }


}
