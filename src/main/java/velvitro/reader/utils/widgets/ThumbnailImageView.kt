package velvitro.reader.utils.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * A record's cover thumbnail, whose width a carousel sets.
 */
class ThumbnailImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    /** Sets the layout width in pixels. */
    fun setWidth(width: Int) {
        layoutParams?.width = width
        requestLayout()
    }
}
