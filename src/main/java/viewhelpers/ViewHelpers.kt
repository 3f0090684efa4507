/*
 * Shows or hides a view; hidden views take no layout space.
 */
package viewhelpers

import android.view.View

fun View.visibleIf(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}
