package velvitro.reader.record.view.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The place of the physical copies on the record screen.
 */
class PhysicalFrameView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs)
