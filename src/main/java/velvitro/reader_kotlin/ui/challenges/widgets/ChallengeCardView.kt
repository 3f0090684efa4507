package velvitro.reader_kotlin.ui.challenges.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

/** A challenge's card: its name and its progress; the active card is the one whose detail shows. */
class ChallengeCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private val content = LinearLayout(context).apply { orientation = VERTICAL }
    private val title = TextView(context)
    private val progress = TextView(context)

    init {
        orientation = VERTICAL
        isClickable = true
        content.addView(title)
        content.addView(progress)
        addView(content)
    }

    /** The height of the card's texts. */
    val heightContentLinear: Int get() = content.height

    /** The texts take this height at least, so cards side by side line up. */
    var maxHeightContentLinear: Int = 0
        set(value) {
            field = value
            content.minimumHeight = value
        }

    fun setTexts(name: String, value: String) {
        title.text = name
        progress.text = value
        contentDescription = "$name, $value"
    }

    fun setActive(active: Boolean) {
        isSelected = active
        alpha = if (active) 1f else 0.8f
    }
}
