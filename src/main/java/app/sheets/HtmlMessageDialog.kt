/*
 * Shows a dialog with an icon and an HTML message rendered as plain text, where the confirm and
 * close buttons both just dismiss it. onCreate inflates the binding, fills the views, wires the
 * buttons and then sizes the window. The width is the screen width minus a margin on each side,
 * capped at modal_max_width. A one-shot layout listener later shrinks the height when the content
 * is taller than the root.
 */
package app.sheets

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import androidx.core.text.HtmlCompat
import app.binding.HtmlDialogBinding
import es.velvitro.parana.R
import kotlin.math.min

open class HtmlMessageDialog(
    context: Context,
    private val textShow: String,
    private val iconRes: Int
) :
    Dialog(context) {
    private var _binding: HtmlDialogBinding? = null
    /**
     * Throws until onCreate has set _binding, so read it only after the dialog is created.
     */
    val binding: HtmlDialogBinding
        get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = HtmlDialogBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val text = HtmlCompat.fromHtml(textShow, HtmlCompat.FROM_HTML_MODE_LEGACY)
        // toString keeps only the characters of the parsed HTML and drops its spans, so bold,
        // links and similar styling are not shown.
        binding.message.text = text.toString()
        binding.icon.setImageResource(iconRes)
        binding.confirmButton.setOnClickListener(::onConfirmClick)
        binding.closeButton.setOnClickListener(::onCloseClick)
        adjustLayout()
        window?.setBackgroundDrawableResource(R.drawable.background_dialog_rounded)
    }

    private fun onConfirmClick(view: View) {
        dismiss()
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    private fun adjustLayout() {
        val displayWidth = context.resources.displayMetrics.widthPixels
        val modalMargin = context.resources.getDimension(R.dimen.support_dialog_margin)
        // For example, a 1080 px wide screen with a 48 px margin gives 984, and the width becomes
        // the smaller of 984 and modal_max_width.
        val maxWidth = displayWidth - 2 * modalMargin
        val layoutParams = window?.attributes
        layoutParams?.width = min(maxWidth.toInt(), context.resources.getDimension(R.dimen.modal_max_width).toInt())
        layoutParams?.gravity = Gravity.CENTER
        window?.attributes = layoutParams
        // Limits the dialog height when its content is taller than the root view
        binding.root.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removed first so the height check runs once, on the first layout pass.
                binding.root.viewTreeObserver.removeOnGlobalLayoutListener(this)
                if (binding.content.height > binding.root.height) {
                    // For example, a 1800 px root and a 48 px margin give a 1752 px window height.
                    layoutParams?.height = binding.root.height - modalMargin.toInt()
                    window?.attributes = layoutParams
                }
            }
        })
    }
}
