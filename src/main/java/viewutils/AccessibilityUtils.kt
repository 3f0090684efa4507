package viewutils

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView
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

    /** Two values with a separator between them ("3/5"). */
    @JvmStatic
    fun setTextWithSeparator(view: TextView, first: CharSequence, second: CharSequence, separator: String) {
        view.text = "$first$separator$second"
    }

    /** Puts the first occurrence of part in bold. */
    @JvmStatic
    fun highlightText(view: TextView, part: String) {
        val text = SpannableString(view.text)
        val start = text.indexOf(part)
        if (start >= 0) text.setSpan(StyleSpan(Typeface.BOLD), start, start + part.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        view.text = text
    }
}

/** A number in a text as screen readers read it, with the locale's grouping. */
fun String.formatForSpeech(): String = AccessibilityUtils.formatNumber(this)

/** What screen readers say for the view; an empty text leaves its own text. */
fun View.setContentDescriptionText(text: String) {
    contentDescription = text.ifEmpty { null }
}
