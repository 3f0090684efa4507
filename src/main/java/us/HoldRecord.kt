package us

/** A hold of the user: the record (id, with "_format" when it has one) and its status's wire value. */
class HoldRecord(val id: String, val status: String)
