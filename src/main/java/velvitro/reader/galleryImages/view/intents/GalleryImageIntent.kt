/*
 * Builds the gallery intent once, with the URLs and start position under GalleryActivity's own
 * extra keys; launch starts it from the given context.
 */
package velvitro.reader.galleryImages.view.intents

import android.content.Context
import android.content.Intent
import velvitro.reader.galleryImages.view.GalleryActivity

/** Opens a record's images full screen, at the one tapped. */
class GalleryImageIntent(private val context: Context, urls: List<String>, position: Int) {
    /**
     * putStringArrayListExtra takes an ArrayList, so the list is copied into one.
     */
    private val intent = Intent(context, GalleryActivity::class.java)
        .putStringArrayListExtra(GalleryActivity.EXTRA_URLS, ArrayList(urls))
        .putExtra(GalleryActivity.EXTRA_POSITION, position)

    fun launch() = context.startActivity(intent)
}
