package extensions

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.view.View
import android.view.accessibility.AccessibilityManager
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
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

/** A short message at the bottom of the activity. */
fun showMessage(activity: Activity, message: String?) {
    Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
}

fun Resources.isLandscape() = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

/** A sheet opens fully when a screen reader is on or the text is large. */
fun Context.shouldExpandFully() =
    (getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager).isTouchExplorationEnabled ||
        resources.configuration.fontScale > 1.3f

/** The lifecycle of the fragment or activity that shows the view. */
fun View.findLifecycleOwner(): LifecycleOwner? = findViewTreeLifecycleOwner()
    ?: generateSequence(context) { (it as? ContextWrapper)?.baseContext }.firstNotNullOfOrNull { it as? LifecycleOwner }
