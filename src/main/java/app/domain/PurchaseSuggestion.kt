/*
 * A mutable record of one purchase suggestion, with its status and an optional linked record.
 * Value semantics are written by hand over all eight properties. Because most of these properties
 * are vars, changing one after the instance is stored in a hash-based collection breaks lookups.
 */
package app.domain

class PurchaseSuggestion(
        var id:Int,
        var nInf:String,
        var title:String,
        var author:String,
        var creationDate:Long,
        var modificationDate:Long,
        var status:SuggestionStatus,
        val record: SuggestionRecord?
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Uses an is check, so a subclass instance with matching fields compares equal.
        if (other !is PurchaseSuggestion) return false

        if (id != other.id) return false
        if (nInf != other.nInf) return false
        if (title != other.title) return false
        if (author != other.author) return false
        if (creationDate != other.creationDate) return false
        if (modificationDate != other.modificationDate) return false
        if (status != other.status) return false
        if (record != other.record) return false

        return true
    }

    override fun hashCode(): Int {
        // Seeds the hash with the Int id itself, then folds in each remaining field with
        // multiplier 31. A null record adds 0.
        var result = id
        result = 31 * result + nInf.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + author.hashCode()
        result = 31 * result + creationDate.hashCode()
        result = 31 * result + modificationDate.hashCode()
        result = 31 * result + status.hashCode()
        result = 31 * result + (record?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "PurchaseSuggestion(id=$id, nInf=$nInf, title=$title, author=$author, creationDate=$creationDate, modificationDate=$modificationDate, status=$status, record=$record)"
    }

}
