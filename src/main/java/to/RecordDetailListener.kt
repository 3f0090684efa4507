package to

import velvitro.reader.record.model.network.response.ReviewInfo

/** What the user does with a record's reviews. */
interface RecordDetailListener {
    fun onReviewClicked(userReview: ReviewInfo)
    fun onReviewLiked(userReview: ReviewInfo, likeAction: Boolean)
}
