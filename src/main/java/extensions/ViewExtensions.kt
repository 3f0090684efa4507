package extensions

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import com.faltenreich.skeletonlayout.SkeletonConfig
import es.velvitro.parana.R

/** The skeleton look of loading content: the app's mask colour. */
fun Context.getSkeletonColor(): SkeletonConfig =
    SkeletonConfig.default(this).apply { maskColor = ContextCompat.getColor(this@getSkeletonColor, R.color.skeleton) }

fun View.makeInvisible() {
    visibility = View.INVISIBLE
}
