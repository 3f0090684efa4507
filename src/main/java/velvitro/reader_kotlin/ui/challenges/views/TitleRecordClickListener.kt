/*
 * A function object used as a record list's click handler. It navigates the fragment's
 * NavController to the record screen, passing the tapped record's id and, as the reference, the
 * host fragment's fully qualified class name.
 */
package velvitro.reader_kotlin.ui.challenges.views

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import es.velvitro.parana.R
import velvitro.reader.record.view.RecordFragment
import velvitro.reader_kotlin.ui.commons.recordlistview.view.RecordAdapterModel

/** Opens the record of a challenge's title. */
class TitleRecordClickListener(private val fragment: Fragment) : (RecordAdapterModel) -> Unit {
    override fun invoke(record: RecordAdapterModel) = fragment.findNavController().navigate(
        R.id.recordFragment, bundleOf(RecordFragment.ARG_ID to record.id, RecordFragment.ARG_REFERENCE to fragment.javaClass.name)
    )
}
