/*
 * Shows alert dialogs built with AlertDialog.Builder and displayed at once: an OK-only alert, and
 * a confirm dialog with two buttons whose labels the caller gives. Each button runs its matching
 * callback before the dialog closes. cancelable decides whether the user can dismiss the dialog by
 * going back, in which case neither callback runs.
 */
package fx

import android.content.Context
import androidx.appcompat.app.AlertDialog

object AlertDialogs {

    fun showAlertDialog(context: Context, cancelable: Boolean, title: String, message: String, positiveAction: () -> Unit) {
        AlertDialog.Builder(context)
            .setCancelable(cancelable)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok) { _, _ -> positiveAction() }
            .show()
    }

    fun showConfirmDialog(
        context: Context, cancelable: Boolean, title: String, message: String,
        positiveText: String, negativeText: String, positiveAction: () -> Unit, negativeAction: () -> Unit
    ) {
        AlertDialog.Builder(context)
            .setCancelable(cancelable)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(positiveText) { _, _ -> positiveAction() }
            .setNegativeButton(negativeText) { _, _ -> negativeAction() }
            .show()
    }
}
