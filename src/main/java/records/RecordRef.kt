package records

/** Where a record was opened from, as the record screen is told. */
class RecordRef(private val reference: String) {
    fun getReference() = reference
}
