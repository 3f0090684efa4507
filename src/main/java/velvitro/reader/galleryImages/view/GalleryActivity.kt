/*
 * Shows a list of image URLs from its intent as a horizontal pager. PagerSnapHelper stops each
 * swipe on one full image, and the pager starts at the position that was passed in.
 */
package velvitro.reader.galleryImages.view

import activity.BaseActivity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import app.binding.ImageItemBinding
import app.holders.ImageItemViewHolder

/** A record's images full screen, one a page. */
class GalleryActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing list becomes empty, which gives a pager with no pages.
        val urls = intent.getStringArrayListExtra(EXTRA_URLS).orEmpty()
        val pages = RecyclerView(this)
        pages.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        // Snapping stops a fling on a single page instead of between two images.
        PagerSnapHelper().attachToRecyclerView(pages)
        pages.adapter = object : RecyclerView.Adapter<ImageItemViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                ImageItemViewHolder(ImageItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

            override fun onBindViewHolder(holder: ImageItemViewHolder, position: Int) = holder.loadImage(urls[position])

            override fun getItemCount() = urls.size
        }
        // Jumps straight to the tapped image; with no extra the pager starts at the first image.
        pages.scrollToPosition(intent.getIntExtra(EXTRA_POSITION, 0))
        setContentView(pages)
    }

    companion object {
        const val EXTRA_URLS = "urls"
        const val EXTRA_POSITION = "position"
    }
}
