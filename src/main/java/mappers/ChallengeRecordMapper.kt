/*
 * Turns a challenge title into a list row model built from its id, title and author.
 */
package mappers

import velvitro.reader_kotlin.ui.challenges.models.ChallengeTitle
import velvitro.reader_kotlin.ui.commons.recordlistview.view.RecordAdapterModel

object ChallengeRecordMapper {
    fun map(title: ChallengeTitle) = RecordAdapterModel(title.id, title.title, title.author)
}
