package velvitro.reader.record.model.network.response

import go.ReviewItem

/** A learning experience tied to a record. */
class RecordExperience(val recordId: String, val name: String)

/** A record's votes and their average. */
class RecordRate(val votes: List<UserIdAndVoteList>?, val average: Float)

class UserIdAndVoteList(val userId: String, val vote: Float)

/** A review as the record screen shows it. */
class ReviewInfo(item: ReviewItem, val recordId: String) {
    val user = item.user
    val userName = item.user.name
    val date = item.date
    val rating = item.rating
    val comment = item.comment
}
