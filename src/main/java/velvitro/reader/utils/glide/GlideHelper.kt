package velvitro.reader.utils.glide

import android.content.Context
import android.graphics.Bitmap
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestListener

/** The app's image loading, on Glide. */
class GlideHelper private constructor() {

    /** Loads an image, showing the placeholder (-1 for none) until it arrives. */
    fun loadImage(url: String?, target: ImageView, placeholder: Int) {
        Glide.with(target).load(url).apply { if (placeholder != -1) placeholder(placeholder) }.into(target)
    }

    fun loadUrl(url: String?, target: ImageView, placeholder: Int, fitCenter: Boolean) {
        Glide.with(target).load(url).apply {
            if (placeholder != -1) placeholder(placeholder)
            if (fitCenter) fitCenter()
        }.into(target)
    }

    /** Loads an image as a bitmap, which the listener gets. */
    fun loadBitmap(context: Context, url: String?, listener: RequestListener<Bitmap>) {
        Glide.with(context).asBitmap().load(url).listener(listener).submit()
    }

    companion object {
        private val instance = GlideHelper()

        @JvmStatic
        fun getInstance() = instance
    }
}
