/*
 * A Material button whose label follows the state assigned to it. Each state carries a numeric id
 * and a string resource, and fromId and getId convert between the two.
 */
package velvitro.reader.utils.widgets

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.button.MaterialButton
import es.velvitro.parana.R

/**
 * A record's action button: its text tells what a tap does in the record's state.
 */
class ButtonView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : MaterialButton(context, attrs) {

    /**
     * The ids run 1 to 8 and map one to one to states. The id is private, so outside code reads it
     * through getId.
     */
    enum class ButtonState(private val id: Int, val text: Int) {
        LOAN(1, R.string.BUTTON_LOAN),
        HOLD(2, R.string.BUTTON_HOLD),
        ALREADY_HOLD(3, R.string.BUTTON_ALREADY_HOLD),
        ON_LOAN(4, R.string.BUTTON_ON_LOAN),
        VISUALIZE(5, R.string.BUTTON_VISUALIZE),
        DOWNLOAD(6, R.string.BUTTON_DOWNLOAD),
        DOWNLOAD_EPUB(7, R.string.BUTTON_DOWNLOAD_EPUB),
        DOWNLOAD_PDF(8, R.string.BUTTON_DOWNLOAD_PDF);

        fun getId() = id

        companion object {
            /**
             * first throws NoSuchElementException when no state has the id, for example fromId(0)
             * or fromId(9).
             */
            fun fromId(id: Int) = values().first { it.id == id }
        }
    }

    /**
     * Assigning null keeps the current label, because only a non-null state calls setText.
     * Assigning HOLD shows BUTTON_HOLD.
     */
    var state: ButtonState? = null
        set(value) {
            field = value
            value?.let { setText(it.text) }
        }
}
