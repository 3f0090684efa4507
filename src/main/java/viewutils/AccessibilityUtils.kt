package viewutils

import java.text.NumberFormat

object AccessibilityUtils {
    /** A count as screen readers read it, with the locale's grouping ("12345" gives "12,345"). */
    @JvmStatic
    fun formatNumber(number: String): String = number.toLongOrNull()?.let { NumberFormat.getInstance().format(it) } ?: number
}
