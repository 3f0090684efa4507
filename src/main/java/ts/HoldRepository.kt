package ts

import us.HoldRecord

/** The user's holds as last loaded from the server. */
class HoldRepository {
    private val holds = mutableMapOf<String, HoldRecord>()

    fun findHold(id: String): HoldRecord? = holds[id]

    fun saveAll(list: List<HoldRecord>) {
        holds.clear()
        list.forEach { holds[it.id] = it }
    }
}
