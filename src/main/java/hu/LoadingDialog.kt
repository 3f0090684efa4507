/*
 * Wraps one ProgressDialog created with the given context. The message and cancelability are set
 * first. showDialog and dismissDialog check isShowing, so a repeated show or dismiss does nothing.
 */
package hu

import android.app.ProgressDialog
import android.content.Context

/**
 * A modal spinner with a message, shown while a request runs.
 */
@Suppress("DEPRECATION")
class LoadingDialog(context: Context) {

    private val dialog = ProgressDialog(context)

    fun setLoadingMessage(message: String) = dialog.setMessage(message)

    fun setDialogCancelable(cancelable: Boolean) = dialog.setCancelable(cancelable)

    fun showDialog(cancelableOnTouchOutside: Boolean) {
        dialog.setCanceledOnTouchOutside(cancelableOnTouchOutside)
        if (!dialog.isShowing) dialog.show()
    }

    fun dismissDialog() {
        if (dialog.isShowing) dialog.dismiss()
    }
}
