package items

import app.holds.HoldState
import es.velvitro.parana.R

/** The physical copies of a record. */
class PhysicalListItem(val entries: List<Entry>) {

    /** A copy's status, as a message with the date in "{fecha}". */
    enum class Status(val messageRes: Int) {
        AVAILABLE(R.string.PHYSICAL_STATUS_AVAILABLE), ON_LOAN(R.string.PHYSICAL_STATUS_ON_LOAN)
    }

    class Entry(val id: String, val subtitle: String, val holdState: HoldState, val status: Status, val date: String)
}
