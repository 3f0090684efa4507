package util

import androidx.annotation.ColorInt
import androidx.core.graphics.ColorUtils

object ColorHelper {
    /** A colour is dark when light text reads better on it than dark text. */
    fun isDarkColor(@ColorInt color: Int) = ColorUtils.calculateLuminance(color) < 0.5
}
