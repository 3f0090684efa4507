package utils

import android.content.Context
import androidx.core.content.ContextCompat
import es.velvitro.parana.R
import extensions.isLandscape
import java.text.DateFormat
import java.util.Date
import java.util.Locale
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import org.koin.java.KoinJavaComponent.get

object DeviceUtils {

    private val context get() = get<Context>(Context::class.java)

    /** A tablet: its smaller side is 600dp or more. */
    @JvmStatic
    fun isTablet() = context.resources.configuration.smallestScreenWidthDp >= 600

    @JvmStatic
    fun isPhone() = !isTablet()

    @JvmStatic
    fun isLandscape() = context.resources.isLandscape()

    /** A Chromebook runs Android apps with the ARC feature. */
    @JvmStatic
    fun isChromebook() = context.packageManager.hasSystemFeature("org.chromium.arc.device_management")

    @JvmStatic
    fun dp(value: Int) = dpToPx(value)

    @JvmStatic
    fun getScreenWidth(context: Context) = context.resources.displayMetrics.widthPixels

    @JvmStatic
    fun dpToPx(dp: Int) = (dp * context.resources.displayMetrics.density).toInt()

    /** An http or https address with a host. */
    @JvmStatic
    fun isValidUrl(url: String?) = url?.toHttpUrlOrNull() != null

    /** A language's name in the device's language, from its code ("es" gives "Spanish"). */
    @JvmStatic
    fun getLanguageName(code: String): String = Locale(code).displayLanguage.replaceFirstChar { it.uppercase() }

    /** A Thema subject's name, from its code; an unknown code stays as it is. */
    @JvmStatic
    fun getThemaName(code: String): String =
        context.resources.getStringArray(R.array.themaCodes).indexOf(code).let { index ->
            if (index < 0) code else context.resources.getStringArray(R.array.themaNames)[index]
        }

    /** A page around an HTML fragment, in the app's text colour. */
    fun buildHtml(data: String, context: Context): String {
        val color = String.format("#%06X", 0xFFFFFF and ContextCompat.getColor(context, R.color.text))
        return "<html><body style=\"color:$color;font-family:sans-serif\">$data</body></html>"
    }

    /** A date as a review shows it, in the device's medium style ("Mar 5, 2026"). */
    @JvmStatic
    fun getReviewDate(millis: Long): String = DateFormat.getDateInstance(DateFormat.MEDIUM).format(Date(millis))

    /** A date in the device's short style ("3/5/26"). */
    @JvmStatic
    fun formatDate(millis: Long): String = DateFormat.getDateInstance(DateFormat.SHORT).format(Date(millis))
}
