/*
 * Builds an RSS entry's serializable UI model from a list item and its parent: the item supplies
 * the id, title and url, and the parent supplies the record id and title.
 */
package mappers

import java.io.Serializable
import velvitro.reader_kotlin.ui.commons.recordlistview.view.RecordAdapterModel

/** A feed's entry picked from its RSS record. */
data class RecordRssUI(val id: String, val title: String, val url: String, val recordId: String, val recordTitle: String) :
    Serializable

fun toRecordRssUI(item: RecordAdapterModel, parent: RecordAdapterModel) =
    RecordRssUI(item.id, item.title, item.url, parent.recordId, parent.title)
