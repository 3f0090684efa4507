package bk

/** The records the user watches, as last told by the server. */
class FavoriteRepository {
    private val favorites = mutableSetOf<String>()

    fun findFavorite(id: String): String? = id.takeIf { it in favorites }

    fun save(id: String, favorite: Boolean) {
        if (favorite) favorites.add(id) else favorites.remove(id)
    }
}
