package utils

import android.content.Context
import androidx.core.content.ContextCompat
import es.velvitro.parana.R

object DeviceUtils {

    /** A page around an HTML fragment, in the app's text colour. */
    fun buildHtml(data: String, context: Context): String {
        val color = String.format("#%06X", 0xFFFFFF and ContextCompat.getColor(context, R.color.text))
        return "<html><body style=\"color:$color;font-family:sans-serif\">$data</body></html>"
    }
}
