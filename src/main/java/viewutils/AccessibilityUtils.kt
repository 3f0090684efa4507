package viewutils

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import java.text.NumberFormat

object AccessibilityUtils {

    /** A grid's columns and their width, for tiles at least MIN_TILE_DP wide. */
    class GridConfig(private val spanCount: Int, private val itemSize: Int) {
        fun spanCount() = spanCount

        fun itemSize() = itemSize
    }

    private const val MIN_TILE_DP = 160

    @JvmStatic
    fun gridConfigFor(list: RecyclerView): GridConfig {
        val width = list.width.takeIf { it > 0 } ?: list.resources.displayMetrics.widthPixels
        val spanCount = maxOf(1, width / (MIN_TILE_DP * list.resources.displayMetrics.density).toInt())
        return GridConfig(spanCount, width / spanCount)
    }

    /** Reads a group of views as one element, and tells it is a button. */
    @JvmStatic
    fun makeAccessible(view: View) {
        view.isFocusable = true
        view.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
    }

    /** A count as screen readers read it, with the locale's grouping ("12345" gives "12,345"). */
    @JvmStatic
    fun formatNumber(number: String): String = number.toLongOrNull()?.let { NumberFormat.getInstance().format(it) } ?: number
}
