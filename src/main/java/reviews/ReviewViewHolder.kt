package reviews

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.binding.ReviewItemBinding
import io.RecordDetailPresenter
import velvitro.reader.utils.glide.GlideHelper

/** A review: who wrote it and when, their stars, their words and their picture or initials. */
class ReviewViewHolder(private val binding: ReviewItemBinding, private val presenter: RecordDetailPresenter) :
    RecyclerView.ViewHolder(binding.root) {

    fun setUserName(name: String) {
        binding.userNameText.text = name
    }

    fun setDate(date: String) {
        binding.dateText.text = date
    }

    fun setRating(rating: Float) {
        binding.ratingBar.rating = rating
    }

    fun setComment(comment: String) {
        binding.commentText.text = comment
    }

    fun loadAvatar(context: Context, url: String, initials: String) {
        binding.initialsText.text = initials
        GlideHelper.getInstance().loadImage(url, binding.avatarImage, -1)
    }

    /** A stored avatar is the user's initials. */
    fun setAvatar(avatar: String) {
        binding.initialsText.text = avatar
        binding.avatarImage.visibility = View.INVISIBLE
    }
}
