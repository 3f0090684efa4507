/*
 * Draws its icon centered inside the view and a progress arc stroked over it. setProgress turns
 * progress and goal into a fraction from 0 to 1, which is either set at once or animated from the
 * current value. Every change calls invalidate, so onDraw redraws the arc starting from the top.
 */
package velvitro.reader_kotlin.ui.challenges.widgets

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import es.velvitro.parana.R

/** A challenge's progress as a ring around its icon. */
class ProgressCircleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {

    private val ring = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        // 8dp converted to pixels for the screen's density.
        strokeWidth = 8 * resources.displayMetrics.density
        color = ContextCompat.getColor(context, R.color.challenge_progress)
    }
    private val bounds = RectF()
    private var fraction = 0f

    init {
        scaleType = ScaleType.CENTER_INSIDE
    }

    fun setProgress(progress: Float, goal: Float, animationEnabled: Boolean) {
        // Example: 3 of 4 gives 0.75, and 6 of 4 is clamped to 1. A goal of 0 or less shows an
        // empty ring.
        val target = if (goal > 0) (progress / goal).coerceIn(0f, 1f) else 0f
        if (animationEnabled) {
            // Starts from the fraction now drawn, so a repeated call animates on from wherever the
            // ring stands.
            ValueAnimator.ofFloat(fraction, target).apply {
                addUpdateListener { fraction = it.animatedValue as Float; invalidate() }
            }.start()
        } else {
            fraction = target
            invalidate()
        }
    }

    fun setIcon(drawable: Drawable?) = setImageDrawable(drawable)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The stroke is centered on the path, so insetting by half its width keeps the whole ring
        // inside the view.
        val inset = ring.strokeWidth / 2
        bounds.set(inset, inset, width - inset, height - inset)
        // -90 degrees starts at twelve o'clock; a fraction of 0.75 sweeps 270 degrees clockwise.
        canvas.drawArc(bounds, -90f, 360 * fraction, false, ring)
    }
}
