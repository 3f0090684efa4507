package util

object ReviewUtils {
    /** The first letters of the first two words, as "Ana María Pérez" gives "AM". */
    @JvmStatic
    fun getInitials(name: String): String =
        name.split(" ").filter { it.isNotBlank() }.take(2).joinToString("") { it.first().uppercase() }
}
