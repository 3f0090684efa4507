package extensions

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.faltenreich.skeletonlayout.SkeletonConfig
import es.velvitro.parana.R

/** The skeleton look of loading content: the app's mask colour. */
fun Context.getSkeletonColor(): SkeletonConfig =
    SkeletonConfig.default(this).apply { maskColor = ContextCompat.getColor(this@getSkeletonColor, R.color.skeleton) }

/** A line between a list's rows. */
fun RecyclerView.setDivider(divider: Drawable?) {
    addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL).apply { divider?.let { setDrawable(it) } })
}

fun View.makeInvisible() {
    visibility = View.INVISIBLE
}
