/*
 * An image view that clips its drawing to the largest circle centred in the view before the image
 * is drawn.
 */
package velvitro.reader.utils.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * The user's photo, cut to a circle.
 */
class CircleUserPhoto @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    /**
     * Kept as a field and reset on each draw, so drawing allocates no new Path.
     */
    private val circle = Path()

    override fun onDraw(canvas: Canvas) {
        circle.reset()
        // The radius is half the shorter side: a 200×100 view clips to a circle at (100, 50) with
        // radius 50. The clip must come before super.onDraw for the image to be cut.
        circle.addCircle(width / 2f, height / 2f, minOf(width, height) / 2f, Path.Direction.CW)
        canvas.clipPath(circle)
        super.onDraw(canvas)
    }
}
